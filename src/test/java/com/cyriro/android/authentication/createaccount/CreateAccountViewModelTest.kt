/*
 * Tests the pure mappings of CreateAccountViewModel, built on real Robolectric resources and
 * shared preferences. toEffect turns the status inside a CreateAccountState into a one-off effect,
 * and toUiState turns it into what the screen shows. Only the status decides the effect; the email
 * is carried only into sign-in navigation.
 */
package com.cyriro.android.authentication.createaccount

import android.content.Context
import org.robolectric.RuntimeEnvironment
import userdatastore.OnboardingStore
import userdatastore.UserDatastore
import accountsettings.AccountRepository
import authresult.AuthError
import authresult.AuthSuccess
import authresult.Cancelled
import authresult.Unknown
import createaccountstate.CancelledEffect
import createaccountstate.CreateAccountState
import createaccountstate.CreateAccountUiState
import createaccountstate.ExistingAccount
import createaccountstate.Failure
import createaccountstate.Loading
import createaccountstate.NavigateToChoosePlan
import createaccountstate.NavigateToHome
import createaccountstate.NavigateToSignIn
import createaccountstate.NoEffect
import createaccountstate.Result
import createaccountstate.ShowError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateAccountViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE)
    private val viewModel = CreateAccountViewModel(AccountRepository(), UserDatastore(prefs), OnboardingStore(prefs), context.resources)

    /**
     * Keeps the email fixed so that only the status varies between cases.
     */
    private fun effect(status: createaccountstate.CreateAccountStatus) = viewModel.toEffect(CreateAccountState("a@b.c", status))

    @Test
    fun statusGivesEffect() {
        assertEquals(NoEffect, viewModel.toEffect(viewModel.currentState()))
        assertEquals(CancelledEffect, effect(Result(Cancelled)))
        assertEquals(ShowError("bad", "signup_failed"), effect(Result(AuthError("bad", "signup_failed"))))
        // AuthSuccess(true) leads to plan choice with renewsAnnually true, so the flag is passed
        // through into the params.
        assertEquals(true, (effect(Result(AuthSuccess(true))) as NavigateToChoosePlan).params.renewsAnnually)
        // An Unknown auth result still goes home rather than showing an error.
        assertEquals(NavigateToHome, effect(Result(Unknown)))
        // An existing account redirects to sign-in, carrying the email that was entered.
        assertEquals(NavigateToSignIn("a@b.c"), effect(ExistingAccount))
        assertEquals(NoEffect, effect(Loading))
    }

    @Test
    fun uiStateLocksWhileLoading() {
        // Loading gives no failure and the flags (true, false); a Failure is carried into the UI
        // state and flips both flags.
        assertEquals(CreateAccountUiState(null, true, false), viewModel.toUiState(CreateAccountState("", Loading)))
        val failure = Failure("offline")
        assertEquals(CreateAccountUiState(failure, false, true), viewModel.toUiState(CreateAccountState("", failure)))
    }
}
