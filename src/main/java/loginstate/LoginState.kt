/*
 * State, statuses, navigation targets and view state of the login screen, which signs in by
 * password or by an emailed link. Status and navigation are sealed, so a when over them can be
 * exhaustive without else. The plain statuses are singletons compared by identity, and the rest
 * carry their message, outcome or target.
 */
package loginstate

import authoutcome.AuthOutcome
import com.cyriro.android.chooseplan.common.ChoosePlanParams

/**
 * openedFromId may be null, but LoginReturnNavigation takes a non-null id, so the id must be
 * checked before returning to it. LoginMagicLinkNavigation keeps it nullable.
 */
data class LoginState(
    @JvmField val openedFromId: Int?,
    @JvmField val email: String,
    @JvmField val password: String,
    @JvmField val mode: LoginMode,
    @JvmField val status: LoginStatus,
    @JvmField val isPasswordVisible: Boolean
)

/** The order matters: the view state keys on the ordinal (0 password, 1 link). */
enum class LoginMode { PASSWORD, MAGIC_EMAIL }

sealed interface LoginStatus

object LoginIdleStatus : LoginStatus

object LoginLoadingStatus : LoginStatus

object LoginLinkSentStatus : LoginStatus

data class LoginErrorStatus(@JvmField val message: String) : LoginStatus

data class LoginAuthenticatedStatus(@JvmField val outcome: AuthOutcome) : LoginStatus

sealed interface LoginNavigation

enum class LoginSimpleNavigation : LoginNavigation { NONE, EMPTY_OUTCOME, FINISHED }

data class LoginReturnNavigation(@JvmField val openedFromId: Int) : LoginNavigation

data class LoginValueNavigation(@JvmField val value: String) : LoginNavigation

data class LoginPairNavigation(@JvmField val first: String, @JvmField val second: String) : LoginNavigation

data class LoginChoosePlanNavigation(@JvmField val params: ChoosePlanParams) : LoginNavigation

data class LoginMagicLinkNavigation(@JvmField val email: String, @JvmField val openedFromId: Int?) : LoginNavigation

/**
 * error reuses LoginErrorStatus, so the shown message comes straight from the status, and null
 * means there is no error to show.
 */
data class LoginViewState(
    @JvmField val isPasswordMode: Boolean,
    @JvmField val switchModeText: Int,
    @JvmField val submitText: Int,
    @JvmField val isLoading: Boolean,
    @JvmField val isEnabled: Boolean,
    @JvmField val imeAction: Int,
    @JvmField val error: LoginErrorStatus?
)
