package com.cyriro.android.authentication.createaccount

import android.content.Context
import org.robolectric.RuntimeEnvironment
import jg.OnboardingStore
import jg.UserDatastore
import kg.AccountRepository
import ki.AuthError
import ki.AuthSuccess
import ki.Cancelled
import ki.Unknown
import ng.CancelledEffect
import ng.CreateAccountState
import ng.CreateAccountUiState
import ng.ExistingAccount
import ng.Failure
import ng.Loading
import ng.NavigateToChoosePlan
import ng.NavigateToHome
import ng.NavigateToSignIn
import ng.NoEffect
import ng.Result
import ng.ShowError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateAccountViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE)
    private val viewModel = CreateAccountViewModel(AccountRepository(), UserDatastore(prefs), OnboardingStore(prefs), context.resources)

    private fun effect(status: ng.CreateAccountStatus) = viewModel.toEffect(CreateAccountState("a@b.c", status))

    @Test
    fun statusGivesEffect() {
        assertEquals(NoEffect, viewModel.toEffect(viewModel.currentState()))
        assertEquals(CancelledEffect, effect(Result(Cancelled)))
        assertEquals(ShowError("bad", "signup_failed"), effect(Result(AuthError("bad", "signup_failed"))))
        assertEquals(true, (effect(Result(AuthSuccess(true))) as NavigateToChoosePlan).params.renewsAnnually)
        assertEquals(NavigateToHome, effect(Result(Unknown)))
        assertEquals(NavigateToSignIn("a@b.c"), effect(ExistingAccount))
        assertEquals(NoEffect, effect(Loading))
    }

    @Test
    fun uiStateLocksWhileLoading() {
        assertEquals(CreateAccountUiState(null, true, false), viewModel.toUiState(CreateAccountState("", Loading)))
        val failure = Failure("offline")
        assertEquals(CreateAccountUiState(failure, false, true), viewModel.toUiState(CreateAccountState("", failure)))
    }
}
