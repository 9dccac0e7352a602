/*
 * Plain data types for the account details screen: the loaded account and its subscriptions, a
 * status, one-shot events, and the flags the view renders. A status is either a stage of an edit
 * or deletion flow, or a dialog, navigation or error that carries its own value. None of these
 * types holds logic, so every value comes from the code that builds them.
 */
package accountstate

import com.cyriro.android.api.common.ParseUser
import common.PaymentPlatform
import java.time.LocalDate

data class SubscriptionDetails(val platform: PaymentPlatform)

data class AccountSubscription(val details: SubscriptionDetails)

data class AccountDetailsState(
    val currentDate: LocalDate,
    val user: ParseUser,
    val firstName: String?,
    val lastName: String?,
    val email: String,
    val subscriptions: List<AccountSubscription>,
    val pendingDeletionState: AccountStatus
)

/**
 * Sealed, so a when over a status must cover every AccountStage value and each wrapper class
 * below. AccountDetailsState.pendingDeletionState holds one of them.
 */
sealed interface AccountStatus

enum class AccountStage : AccountStatus { IDLE, SAVING, SAVED, DELETION_REQUESTED, DELETION_CANCELLED }

data class DialogStatus(val dialog: Int) : AccountStatus

data class NavigationStatus(val destination: Int) : AccountStatus

data class EditErrorStatus(val message: String) : AccountStatus

data class DeletionErrorStatus(val message: String) : AccountStatus

/**
 * NONE is a plain value of this enum, so a missing event is not written as null.
 */
enum class AccountEvent { SAVED, DELETION_REQUESTED, DELETION_CANCELLED, NONE }

data class ShowDialogEvent(val dialog: Int)

data class NavigateEvent(val destination: Int)

data class AccountDetailsViewState(
    val hasChanges: Boolean,
    val isEditError: Boolean,
    val showError: Boolean,
    val errorMessage: String,
    val deletionInfo: String,
    val deletionDescription: String,
    val hasActiveSubscription: Boolean,
    val hasManageableSubscription: Boolean,
    val showSubscriptionNotice: Boolean,
    val canRequestDeletion: Boolean,
    val isDeletionPending: Boolean,
    val hasNoActiveSubscription: Boolean,
    val isEnabled: Boolean
)
