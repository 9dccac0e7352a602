/*
 * Four singleton states, so a when over them needs no else branch.
 */
package chooseplaneffect

/** Where the retried verification of a purchase stands. */
sealed interface VerificationStatus

object IdleStatus : VerificationStatus

object BusyStatus : VerificationStatus

object WaitingStatus : VerificationStatus

object DoneStatus : VerificationStatus
