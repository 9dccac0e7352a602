/*
 * Models the create-account screen: a state made of the email and one status, the one-off effects
 * the screen acts on, and the UI state it draws. The statuses and effects are sealed, so a when
 * over them can be exhaustive. The objects carry no data, while the data classes carry a message,
 * an auth result, plan params or the email.
 */
package createaccountstate

import com.cyriro.android.chooseplan.common.ChoosePlanParams
import authresult.AuthResult

data class CreateAccountState(@JvmField val email: String, @JvmField val status: CreateAccountStatus)

sealed interface CreateAccountStatus

object Idle : CreateAccountStatus

object Loading : CreateAccountStatus

object ExistingAccount : CreateAccountStatus

data class Failure(@JvmField val message: String) : CreateAccountStatus

data class Result(@JvmField val result: AuthResult) : CreateAccountStatus

sealed interface CreateAccountEffect

object NoEffect : CreateAccountEffect

object CancelledEffect : CreateAccountEffect

object NavigateToHome : CreateAccountEffect

data class ShowError(@JvmField val message: String, @JvmField val analyticsError: String) : CreateAccountEffect

data class NavigateToChoosePlan(@JvmField val params: ChoosePlanParams) : CreateAccountEffect

data class NavigateToSignIn(@JvmField val email: String) : CreateAccountEffect

data class CreateAccountUiState(
    @JvmField val failure: Failure?,
    @JvmField val isLoading: Boolean,
    @JvmField val isEnabled: Boolean
)
