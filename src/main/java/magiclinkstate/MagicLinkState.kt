/*
 * State of the emailed-code sign-in step: the typed code, a status, the last error, and where to
 * go next. Status and navigation are sealed, with singletons for plain cases and data classes
 * where a value travels along. The view state folds the four error reasons into two flags and
 * pairs them with resend and submit progress.
 */
package magiclinkstate

import authoutcome.AuthOutcome
import com.cyriro.android.chooseplan.common.ChoosePlanParams

/** error is the last error met; it stays while the status moves on. */
data class MagicLinkState(
    @JvmField val openedFromId: Int?,
    @JvmField val email: String,
    @JvmField val code: String,
    @JvmField val status: MagicLinkStatus,
    @JvmField val error: MagicLinkErrorStatus?
)

sealed interface MagicLinkStatus

object MagicLinkIdleStatus : MagicLinkStatus

object MagicLinkSubmittingStatus : MagicLinkStatus

object MagicLinkResendingStatus : MagicLinkStatus

object MagicLinkOpenEmailStatus : MagicLinkStatus

data class MagicLinkAuthenticatedStatus(@JvmField val outcome: AuthOutcome) : MagicLinkStatus

/**
 * The same type is also the state's error field, so one value can sit in both status and error.
 */
data class MagicLinkErrorStatus(@JvmField val reason: MagicLinkError) : MagicLinkStatus

/**
 * By the flag names in the view state, INVALID_CODE goes with RESEND_EMAIL_CONNECTION, and
 * BLANK_CODE goes with SUBMIT_CODE_CONNECTION.
 */
enum class MagicLinkError { INVALID_CODE, BLANK_CODE, SUBMIT_CODE_CONNECTION, RESEND_EMAIL_CONNECTION }

sealed interface MagicLinkNavigation

object MagicLinkNoNavigation : MagicLinkNavigation

object MagicLinkEmptyOutcomeNavigation : MagicLinkNavigation

object MagicLinkFinishedNavigation : MagicLinkNavigation

/**
 * openedFromId is non-null here, unlike in the state, so a null id must be handled before this is
 * built.
 */
data class MagicLinkReturnNavigation(@JvmField val openedFromId: Int) : MagicLinkNavigation

data class MagicLinkValueNavigation(@JvmField val value: String) : MagicLinkNavigation

data class MagicLinkPairNavigation(@JvmField val first: String, @JvmField val second: String) : MagicLinkNavigation

data class MagicLinkChoosePlanNavigation(@JvmField val params: ChoosePlanParams) : MagicLinkNavigation

data class MagicLinkOpenEmailNavigation(@JvmField val email: String) : MagicLinkNavigation

data class MagicLinkViewState(
    @JvmField val description: String,
    @JvmField val isInputEnabled: Boolean,
    @JvmField val error: MagicLinkErrorStatus?,
    @JvmField val isInvalidCodeOrResendError: Boolean,
    @JvmField val isResending: Boolean,
    @JvmField val isBlankCodeOrSubmitError: Boolean,
    @JvmField val isSubmitting: Boolean,
    @JvmField val areButtonsEnabled: Boolean
)
