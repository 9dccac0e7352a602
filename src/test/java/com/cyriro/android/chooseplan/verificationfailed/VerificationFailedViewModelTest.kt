/*
 * Checks VerificationFailedViewModel. Construction needs a "Params" entry in the SavedStateHandle,
 * and the initial state pairs those params with IdleStatus. mapViewState and mapEffect are then
 * pure functions of the status alone, so each status is checked against a freshly built state.
 */
package com.cyriro.android.chooseplan.verificationfailed

import androidx.lifecycle.SavedStateHandle
import com.cyriro.android.api.ParcelablePurchase
import analyticsservice.Analytics
import userdatastore.UserDatastore
import accountsettings.VerificationFailedStateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import chooseplaneffect.*
import verificationfailedstate.*

@RunWith(RobolectricTestRunner::class)
class VerificationFailedViewModelTest {
    private val datastore = UserDatastore(RuntimeEnvironment.getApplication().getSharedPreferences("user", 0))
    private val params = VerificationFailedParams(null, true, ParcelablePurchase("{}", "sig"))

    // Each pair becomes one SavedStateHandle entry, so calling with no arguments leaves out
    // "Params".
    private fun viewModel(vararg args: Pair<String, Any?>) =
        VerificationFailedViewModel(SavedStateHandle(mapOf(*args)), VerificationFailedStateHelper(), datastore, Analytics())

    @Test
    fun paramsRequiredAndBusyUntilDone() {
        assertThrows(IllegalArgumentException::class.java) { viewModel() }
        val vm = viewModel("Params" to params)
        assertEquals(VerificationFailedState(params, IdleStatus), vm.currentState())
        // Busy and Waiting both report busy. Only Done yields the DONE effect, and every other
        // status yields NONE.
        for ((status, busy) in listOf(IdleStatus to false, BusyStatus to true, WaitingStatus to true, DoneStatus to false)) {
            val state = VerificationFailedState(params, status)
            assertEquals(VerificationFailedViewState(busy), vm.mapViewState(state))
            assertEquals(if (status == DoneStatus) VerificationFailedEffect.DONE else VerificationFailedEffect.NONE, vm.mapEffect(state))
        }
    }
}
