/*
 * Tests how the referrals view model handles a share or copy-link click. It logs an ElkLogger
 * event and then looks up referral info on the stored user, falling back when no user is found.
 * Each click returns a stream of states that the test collects. Separately, states are mapped
 * through buildUiState to check the count text and flags.
 */
package com.cyriro.android.settings.referrals

import android.content.Context
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.ReferralInfo
import data.ElkLogger
import userdatastore.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import referralstate.*
import ui.ResourceProvider

@RunWith(RobolectricTestRunner::class)
class ReferralsViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val datastore = UserDatastore(context.getSharedPreferences("user", Context.MODE_PRIVATE))
    private val logger = ElkLogger(mapOf("app" to "itcybersecurity"))
    /**
     * JUnit creates a new test-class instance for each test, so every test starts with a fresh
     * view model and logger.
     */
    private val viewModel = ReferralsViewModel(ResourceProvider(context.resources), datastore, logger)

    private fun uiState() = viewModel.buildUiState(viewModel.currentState()) as ReferralsUiState

    @Test
    fun clickLoadsLinkInfoFromTheUser() {
        // Before any click the friends count is 0 and only the last flag is on.
        assertEquals(ReferralsUiState("Friends joined: 0", false, false, true), uiState())
        val info = ReferralInfo(3, "https://example.com/r/ann")
        datastore.user = ParseUser("a@b.c", referralInfo = info)
        val states = mutableListOf<ReferralsUiState>()
        // Collecting mapped states lets the test inspect the intermediate click state, where the
        // second flag is on and the last one is off.
        viewModel.states.subscribe { states.add(viewModel.buildUiState(it) as ReferralsUiState) }
        viewModel.onActionButtonClick(ReferralsButton.SHARE_BUTTON).observable.test()
            .assertValues(ReferralsButtonClick(ReferralsButton.SHARE_BUTTON), ReferralsInfoLoaded(info))
        assertEquals(ReferralsUiState("Friends joined: 0", true, false, false), states[1])
        assertEquals(ReferralsUiState("Friends joined: 3", false, false, true), uiState())
        assertEquals("Referral page share button click", logger.events.single().message)
        // The logger's metadata map is copied into each event unchanged.
        assertEquals(mapOf("app" to "itcybersecurity"), logger.events.single().metadata)
        // loaded info is emitted again without a new click state
        datastore.user = null
        viewModel.onActionButtonClick(ReferralsButton.COPY_LINK_BUTTON).observable.test().assertValues(ReferralsInfoLoaded(info))
        assertEquals("Referral page copy button click", logger.events.last().message)
    }

    @Test
    fun failedUserLookupFallsBack() {
        // With no user stored, the stream ends on the fallback and completes, and the fallback
        // becomes the view model's current state.
        viewModel.onActionButtonClick(ReferralsButton.COPY_LINK_BUTTON).observable.test()
            .assertValues(ReferralsButtonClick(ReferralsButton.COPY_LINK_BUTTON), ReferralsFallback).assertComplete()
        assertEquals(ReferralsState(ReferralsFallback), viewModel.currentState())
    }
}
