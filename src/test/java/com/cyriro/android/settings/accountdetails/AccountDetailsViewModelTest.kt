/*
 * Exercises the account-details view model under Robolectric, with a real UserDatastore backed by
 * shared preferences and a clock fixed at 2024-05-10 09:00 UTC. Each test stores a user through
 * the viewModel helper before construction. It then maps the current state, or edited copies of
 * it, through toViewState and toUiEvent and compares flags, texts and events. Constructing the
 * view model with no stored user is expected to fail.
 */
package com.cyriro.android.settings.accountdetails

import accountstate.*
import android.content.Context
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParseUser
import common.PaymentPlatform
import java.time.*
import java.time.format.DateTimeFormatter
import userdatastore.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import util.CurrentDateTimeWrapper

@RunWith(RobolectricTestRunner::class)
class AccountDetailsViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val datastore = UserDatastore(context.getSharedPreferences("user", Context.MODE_PRIVATE))
    /**
     * The fixed instant makes every day count deterministic: a deletion requested on 2024-05-07 is
     * counted against 2024-05-10, never against the real date.
     */
    private val clock = CurrentDateTimeWrapper(Clock.fixed(Instant.parse("2024-05-10T09:00:00Z"), ZoneOffset.UTC))

    private fun viewModel(user: ParseUser?): AccountDetailsViewModel {
        // The user must be in the datastore before the constructor runs, because the null case
        // expects construction itself to throw.
        datastore.user = user
        return AccountDetailsViewModel(AccountDetailsStringProvider(context.resources, DateTimeFormatter.ofPattern("yyyy-MM-dd")), datastore, context.resources, clock)
    }

    @Test
    fun viewStateAndEvents() {
        val viewModel = viewModel(ParseUser("a@b.c", firstName = "Ann", lastName = "Lee"))
        val state = viewModel.currentState()
        val viewState = viewModel.toViewState(state)
        assertEquals(false, viewState.hasChanges)
        assertEquals("No longer need your account?", viewState.deletionInfo)
        assertEquals(true, viewState.hasNoActiveSubscription)
        // Editing a single name field on a copy of the state is enough to turn hasChanges on.
        assertEquals(true, viewModel.toViewState(state.copy(firstName = "Anne")).hasChanges)
        assertEquals(false, viewModel.toViewState(state.copy(pendingDeletionState = AccountStage.SAVING)).isEnabled)
        // an Apple subscription is active but not manageable here
        val apple = viewModel.toViewState(state.copy(subscriptions = listOf(AccountSubscription(SubscriptionDetails(PaymentPlatform.APPLE)))))
        // An active subscription that is not manageable here still clears hasNoActiveSubscription,
        // so the three flags are not a simple negation of one another.
        assertEquals(listOf(true, false, false), listOf(apple.hasActiveSubscription, apple.hasManageableSubscription, apple.hasNoActiveSubscription))
        assertEquals(AccountEvent.NONE, viewModel.toUiEvent(state))
        // The value in the navigation status passes through unchanged: status 3 becomes
        // NavigateEvent(3).
        assertEquals(NavigateEvent(3), viewModel.toUiEvent(state.copy(pendingDeletionState = accountstate.NavigationStatus(3))))
        viewModel.eventState.test().assertValue(AccountEvent.NONE)
    }

    @Test
    fun pendingDeletionCountsDownFourteenDays() {
        val requested = ParseDate(LocalDateTime.of(2024, 5, 7, 8, 0))
        val viewModel = viewModel(ParseUser("a@b.c", deletionRequestedAt = requested))
        val viewState = viewModel.toViewState(viewModel.currentState())
        // Worked number: fourteen days after 2024-05-07 is 2024-05-21, which is eleven days after
        // the fixed 2024-05-10.
        assertEquals("Your account will be deleted in 11 days.", viewState.deletionInfo)
        assertEquals("Deletion was requested on 2024-05-07.", viewState.deletionDescription)
    }

    @Test(expected = IllegalStateException::class)
    fun userIsRequired() {
        viewModel(null)
    }
}
