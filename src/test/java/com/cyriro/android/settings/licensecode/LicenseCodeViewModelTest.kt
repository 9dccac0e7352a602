/*
 * Tests the licence-code view model, which takes its starting code from a SavedStateHandle and the
 * user from UserDatastore. confirmNeedsNamesAndCode maps hand-built states through buildUiState
 * and onStateEvent. licenceServerRefusesTheCode sets a LOADING state and watches the state stream
 * to capture the request sent to LicenseServer and the error that comes back.
 */
package com.cyriro.android.settings.licensecode

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.cyriro.android.api.common.ParseUser
import userdatastore.UserDatastore
import licensestate.*
import licensing.LicenseRepository
import licensing.LicenseServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LicenseCodeViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val datastore = UserDatastore(context.getSharedPreferences("user", Context.MODE_PRIVATE))
    private val server = LicenseServer()

    private fun viewModel(saved: Map<String, Any?> = emptyMap()): LicenseCodeViewModel {
        // Only a first name is stored, and the test expects the state's lastName to start empty.
        datastore.user = ParseUser("a@b.c", firstName = "Ann")
        return LicenseCodeViewModel(LicenseRepository(server), datastore, context.resources, SavedStateHandle(saved))
    }

    @Test
    fun confirmNeedsNamesAndCode() {
        // The saved-state entry under LicenseCode seeds the state's licenseCode.
        val viewModel = viewModel(mapOf("LicenseCode" to "ABC-123"))
        val state = viewModel.currentState() as licensestate.LicenseCodeState
        assertEquals("ABC-123", state.licenseCode)
        assertEquals("", state.lastName)
        // The code alone is not enough; the confirm button stays disabled until a last name is
        // present.
        assertEquals(false, (viewModel.buildUiState(state) as LicenseCodeUiState).confirmButtonEnabled)
        val filled = state.copy(lastName = "Lee")
        assertEquals(LicenseCodeUiState("", true, false, false, true), viewModel.buildUiState(filled))
        // LOADING and an error each change the flags, but only the error fills the message text.
        assertEquals(LicenseCodeUiState("", false, true, false, false), viewModel.buildUiState(filled.copy(status = LicenseCodeResult.LOADING)))
        assertEquals(LicenseCodeUiState("Refused", true, false, true, true), viewModel.buildUiState(filled.copy(status = LicenseCodeError("Refused"))))
        assertEquals(LicenseCodeEffect.NONE, viewModel.onStateEvent(filled.copy(status = LicenseCodeError("Refused"))))
        // Only SUCCESS finishes the screen; an error status produces no effect.
        assertEquals(LicenseCodeEffect.FINISH, viewModel.onStateEvent(filled.copy(status = LicenseCodeResult.SUCCESS)))
    }

    @Test
    fun licenceServerRefusesTheCode() {
        val viewModel = viewModel()
        // The subscription starts before setState, so both the LOADING state and the result that
        // follows are recorded.
        val results = viewModel.stateFlow.observable.test()
        val state = viewModel.currentState() as licensestate.LicenseCodeState
        viewModel.setState(state.copy(lastName = "Lee", licenseCode = "ABC-123", status = LicenseCodeResult.LOADING))
        val last = results.values().last() as licensestate.LicenseCodeState
        assertEquals(LicenseCodeError("The licence code ABC-123 could not be activated for Ann Lee."), last.status)
        // Exactly one request reaches the server, carrying email, first name, last name and code
        // in that order.
        assertEquals(listOf(listOf("a@b.c", "Ann", "Lee", "ABC-123")), server.requests)
    }
}
