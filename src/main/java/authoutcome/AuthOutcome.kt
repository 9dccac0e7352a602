/*
 * Five sealed outcomes, so a when over them needs no else. The two objects are singletons, and
 * ValueOutcome and PairOutcome carry plain strings.
 */
package authoutcome

/** Where a finished sign-in leads. */
sealed interface AuthOutcome

object EmptyOutcome : AuthOutcome

object FinishedOutcome : AuthOutcome

data class ValueOutcome(@JvmField val value: String) : AuthOutcome

data class PairOutcome(@JvmField val first: String, @JvmField val second: String) : AuthOutcome

/** The user goes on to choose a plan; planValue tells whether the plan renews annually. */
data class PlanOutcome(@JvmField val planValue: Boolean?) : AuthOutcome
