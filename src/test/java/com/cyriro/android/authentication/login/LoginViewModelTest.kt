/*
 * Tests LoginViewModel. Its initial state comes from the SavedStateHandle entries "email" and
 * "openedFromId" and starts in magic-email mode. toNavigation maps an authenticated, link-sent or
 * error status to a destination, carrying the origin id where one exists. toViewState maps the
 * mode and status to a label pair, lock flags, a number (6 in link mode, 5 in password mode) and
 * any error.
 */
package com.cyriro.android.authentication.login

import androidx.lifecycle.SavedStateHandle
import authoutcome.*
import com.cyriro.android.itcybersecurity.R
import userdatastore.UserDatastore
import loginstate.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import statemapping.StateMapper

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val vm = LoginViewModel(SavedStateHandle(mapOf("email" to "a@b.c", "openedFromId" to 7)), StateMapper(),
        UserDatastore(context.getSharedPreferences("user", 0)), context.resources)

    /**
     * Builds a password-mode state with the given status and optional origin id.
     */
    private fun nav(status: LoginStatus, from: Int? = null) = vm.toNavigation(LoginState(from, "a@b.c", "", LoginMode.PASSWORD, status, false))

    @Test
    fun startsInLinkModeAndStatusNavigates() {
        val state = vm.currentState()
        // The saved id 7 becomes the origin, and the mode starts as MAGIC_EMAIL.
        assertEquals(LoginState(7, "a@b.c", "", LoginMode.MAGIC_EMAIL, LoginIdleStatus, false), state)
        assertEquals(LoginSimpleNavigation.NONE, vm.toNavigation(state))
        assertEquals(LoginViewState(false, R.string.login_use_password, R.string.login_send_me_a_link, false, true, 6, null), vm.toViewState(state))
        // PlanOutcome(true) with origin 3 returns to 3; PlanOutcome(false) with no origin opens
        // plan choice.
        assertEquals(LoginReturnNavigation(3), nav(LoginAuthenticatedStatus(PlanOutcome(true)), 3))
        val plan = (nav(LoginAuthenticatedStatus(PlanOutcome(false))) as LoginChoosePlanNavigation).params
        // The plan params are renewsAnnually false, no exam data, premium shown and fromOnboarding
        // true.
        assertEquals(listOf(false, null, true, true), listOf(plan.renewsAnnually, plan.examData, plan.showPremium, plan.fromOnboarding))
        assertEquals(LoginSimpleNavigation.FINISHED, nav(LoginAuthenticatedStatus(FinishedOutcome)))
        // Link-sent navigation carries the email and origin id 4.
        assertEquals(LoginMagicLinkNavigation("a@b.c", 4), nav(LoginLinkSentStatus, 4))
        // An error does not navigate; it shows up only in the view state.
        assertEquals(LoginSimpleNavigation.NONE, nav(LoginErrorStatus("bad")))
    }

    @Test
    fun passwordModeLocksOnlyWhileLoading() {
        fun view(status: LoginStatus) = vm.toViewState(LoginState(null, "", "", LoginMode.PASSWORD, status, false))
        // Password mode swaps both labels; loading and error differ only in the two lock flags and
        // whether the error object is carried.
        assertEquals(LoginViewState(true, R.string.login_nevermind_send_link, R.string.login_sign_in, true, false, 5, null), view(LoginLoadingStatus))
        val error = LoginErrorStatus("bad")
        assertEquals(LoginViewState(true, R.string.login_nevermind_send_link, R.string.login_sign_in, false, true, 5, error), view(error))
    }
}
