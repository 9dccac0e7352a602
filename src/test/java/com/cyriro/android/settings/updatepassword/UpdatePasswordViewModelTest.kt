/*
 * Tests the update-password view model with a stored user. toViewState turns the password fields
 * and the status into a positional six-field view state, and toEffect picks one effect from the
 * status and the error. Building the view model without a stored user is expected to throw
 * IllegalStateException.
 */
package com.cyriro.android.settings.updatepassword

import android.content.Context
import com.cyriro.android.api.common.ParseUser
import domain.AuthRepository
import userdatastore.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import passwordupdate.*

@RunWith(RobolectricTestRunner::class)
class UpdatePasswordViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val datastore = UserDatastore(context.getSharedPreferences("user", Context.MODE_PRIVATE))

    private fun viewModel(): UpdatePasswordViewModel {
        datastore.user = ParseUser("a@b.c")
        return UpdatePasswordViewModel(AuthRepository(), datastore, context.resources)
    }

    @Test
    fun submitNeedsBothPasswordsAndLocksWhileInProgress() {
        val viewModel = viewModel()
        val state = viewModel.currentState()
        assertEquals(UpdatePasswordViewState(false, true, false, "", false, false), viewModel.toViewState(state))
        // A new password of only spaces keeps submit disabled, the same as an empty one.
        assertEquals(false, viewModel.toViewState(state.copy(currentPassword = "old", newPassword = "  ")).isEnabled)
        assertEquals(UpdatePasswordViewState(true, false, false, "", false, false),
            viewModel.toViewState(state.copy(currentPassword = "old", newPassword = "new", status = UpdatePasswordStatusType.IN_PROGRESS)))
        assertEquals(UpdatePasswordViewState(false, true, true, "Too short", false, true),
            viewModel.toViewState(state.copy(status = FieldError(PasswordField.NEW_PASSWORD, "Too short"))))
        // A null field-error message is shown as an empty string.
        assertEquals("", viewModel.toViewState(state.copy(status = FieldError(PasswordField.CURRENT_PASSWORD, null))).fieldErrorMessage)
    }

    @Test
    fun effects() {
        val viewModel = viewModel()
        val state = viewModel.currentState()
        assertEquals(UpdatePasswordEffects.NONE, viewModel.toEffect(state))
        assertEquals(UpdatePasswordEffects.PASSWORD_UPDATED,
            viewModel.toEffect(state.copy(status = UpdatePasswordStatusType.COMPLETE, updatePasswordError = ErrorDismissal.GENERIC_ERROR)))
        assertEquals(UpdatePasswordEffects.GENERIC_ERROR, viewModel.toEffect(state.copy(updatePasswordError = ErrorDismissal.GENERIC_ERROR)))
        // A message error carries its text into ShowError.
        assertEquals(ShowError("Wrong password"), viewModel.toEffect(state.copy(updatePasswordError = ErrorMessage("Wrong password"))))
    }

    @Test(expected = IllegalStateException::class)
    fun signedInUserIsRequired() {
        // This test stores no user, so construction must fail.
        UpdatePasswordViewModel(AuthRepository(), datastore, context.resources)
    }
}
