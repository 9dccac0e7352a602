/*
 * Four sealed endings; an error carries both a message and a separate analytics string.
 */
package authresult

/** How a sign-in or sign-up attempt ended. */
sealed interface AuthResult

object Cancelled : AuthResult

object Unknown : AuthResult

data class AuthSuccess(@JvmField val renewsAnnually: Boolean?) : AuthResult

data class AuthError(@JvmField val message: String, @JvmField val analyticsError: String) : AuthResult
