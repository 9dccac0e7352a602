/*
 * Types for the verification-failed screen: a state holding params and status, a busy flag for the
 * view, and a NONE or DONE effect.
 */
package verificationfailedstate

import com.cyriro.android.chooseplan.verificationfailed.VerificationFailedParams
import chooseplaneffect.VerificationStatus

data class VerificationFailedState(@JvmField val params: VerificationFailedParams, @JvmField val status: VerificationStatus)

data class VerificationFailedViewState(@JvmField val isBusy: Boolean)

enum class VerificationFailedEffect { NONE, DONE }
