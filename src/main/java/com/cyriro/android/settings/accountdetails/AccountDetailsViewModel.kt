/*
 * Turns the signed-in user's stored profile and deletion status into what the account details
 * screen shows and the one-off events it reacts to. The state holds the saved user next to
 * editable copies of first name, last name and email, plus a stage that covers plain stages,
 * dialog, navigation and error statuses. toUiEvent maps that stage to an event, and toViewState
 * derives the flags and texts from the same state. Construction fails unless a user is already
 * stored.
 */
package com.cyriro.android.settings.accountdetails

import android.content.res.Resources

import com.cyriro.android.itcybersecurity.R

import java.time.temporal.ChronoUnit

import accountstate.AccountDetailsState
import accountstate.AccountDetailsViewState
import accountstate.AccountEvent
import accountstate.AccountStage
import accountstate.DeletionErrorStatus
import accountstate.DialogStatus
import accountstate.EditErrorStatus
import accountstate.NavigateEvent
import accountstate.NavigationStatus
import accountstate.ShowDialogEvent

import common.PaymentPlatform

import userdatastore.UserDatastore

import store.MappedStore

import util.CurrentDateTimeWrapper

import viewmodel.UiEventStateViewModel as StateViewModel

class AccountDetailsViewModel(
    val stringProvider: AccountDetailsStringProvider,
    val userDatastore: UserDatastore,
    val resources: Resources,
    currentDateTimeWrapper: CurrentDateTimeWrapper
) : StateViewModel<AccountDetailsState, Any, AccountDetailsViewState>() {

    /**
     * Read-only store that re-derives the UI event from each state in stateStore through
     * toUiEvent.
     */
    val eventState = MappedStore(
        stateStore,
        { accountState: AccountDetailsState -> toUiEvent(accountState) },
        0
    ).build().asReadOnly()

    init {
        // A stored user is a precondition; constructing the view model without one throws.
        val user = userDatastore.user ?: throw IllegalStateException("User cannot be null.")
        val currentDate = currentDateTimeWrapper.today()
        // The editable fields start equal to the user's own values, so toViewState reports no
        // changes until one is edited; subscriptions start empty and the stage starts as IDLE.
        initState(
            AccountDetailsState(
                currentDate,
                user,
                user.firstName,
                user.lastName,
                user.email,
                emptyList(),
                AccountStage.IDLE
            )
        )
    }

    override fun toUiEvent(state: AccountDetailsState): Any {
        val status = state.pendingDeletionState
        // The three fixed stages are matched by equality before the type checks; a dialog status
        // yields ShowDialogEvent, a navigation status yields NavigateEvent, and any other stage,
        // including IDLE and the error statuses, yields NONE.
        return when {
            status == AccountStage.SAVED -> AccountEvent.SAVED
            status == AccountStage.DELETION_REQUESTED -> AccountEvent.DELETION_REQUESTED
            status == AccountStage.DELETION_CANCELLED -> AccountEvent.DELETION_CANCELLED
            status is DialogStatus -> ShowDialogEvent(status.dialog)
            status is NavigationStatus -> NavigateEvent(status.destination)
            else -> AccountEvent.NONE
        }
    }

    override fun toViewState(state: AccountDetailsState): AccountDetailsViewState {
        val user = state.user
        // Changes are measured against the saved user, so typing a name and then restoring it
        // counts as no change.
        val hasChanges = user.firstName != state.firstName ||
            user.lastName != state.lastName ||
            user.email != state.email
        val status = state.pendingDeletionState
        val isEditError = status is EditErrorStatus
        val showError = isEditError || status is DeletionErrorStatus
        // Only the two error statuses carry a message; every other stage gives an empty one.
        val errorMessage = when (status) {
            is EditErrorStatus -> status.message
            is DeletionErrorStatus -> status.message
            else -> ""
        }
        val deletionRequestedAt = user.deletionRequestedAt
        val deletionDateTime = deletionRequestedAt?.dateTime

        val deletionInfo = if (deletionDateTime != null) {
            // The account is removed 14 days after the deletion request.
            val daysLeft = ChronoUnit.DAYS.between(state.currentDate, deletionDateTime.plusDays(14L)).toInt()
            // Worked example: a request made on the 1st is due on the 15th, so a current date of
            // the 5th gives 10 and the plural form for 10 days.
            val daysText = stringProvider.resources.getQuantityString(R.plurals.days, daysLeft, daysLeft)
            stringProvider.resources.getString(R.string.account_details_account_pending_deletion, daysText)
        } else {
            stringProvider.resources.getString(R.string.account_details_no_longer_need_your_account)
        }

        val subscriptions = state.subscriptions
        val hasSubscriptions = subscriptions.isNotEmpty()
        // A scheduled deletion takes priority over subscriptions, so its date text is shown even
        // when subscriptions exist.
        val deletionDescription = when {
            deletionDateTime != null -> stringProvider.resources.getString(
                R.string.account_details_deletion_scheduled_info,
                stringProvider.dateFormatter.format(deletionDateTime)
            )
            hasSubscriptions -> stringProvider.resources.getString(
                R.string.account_details_cancel_subscription_required
            )
            else -> stringProvider.resources.getString(
                R.string.account_details_permanently_delete_account
            )
        }

        // Apple subscriptions count as active but not as manageable. With one Apple subscription
        // and no deletion request, this is true, the manageable flag is false and
        // hasNoActiveSubscription is false.
        val hasActiveSubscription = subscriptions.any {
            it.details.platform in listOf(PaymentPlatform.GOOGLE, PaymentPlatform.STRIPE, PaymentPlatform.APPLE)
        } && deletionRequestedAt == null
        val hasManageableSubscription = subscriptions.any {
            it.details.platform in listOf(PaymentPlatform.GOOGLE, PaymentPlatform.STRIPE)
        } && deletionRequestedAt == null
        val showSubscriptionNotice = hasSubscriptions || deletionRequestedAt != null
        val canRequestDeletion = deletionRequestedAt == null
        val isDeletionPending = deletionRequestedAt != null
        // Not the plain negation of hasActiveSubscription: once deletion is requested, both are
        // false.
        val hasNoActiveSubscription = subscriptions.none {
            it.details.platform in listOf(PaymentPlatform.GOOGLE, PaymentPlatform.STRIPE, PaymentPlatform.APPLE)
        } && deletionRequestedAt == null
        // Inputs are disabled only while the stage is SAVING.
        val isEnabled = status != AccountStage.SAVING

        return AccountDetailsViewState(
            hasChanges,
            isEditError,
            showError,
            errorMessage,
            deletionInfo,
            deletionDescription,
            hasActiveSubscription,
            hasManageableSubscription,
            showSubscriptionNotice,
            canRequestDeletion,
            isDeletionPending,
            hasNoActiveSubscription,
            isEnabled
        )
    }
}
