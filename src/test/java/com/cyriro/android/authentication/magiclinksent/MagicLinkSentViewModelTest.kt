/*
 * Tests MagicLinkSentViewModel. Its state holds an origin id, the email from the SavedStateHandle,
 * a code, the current status and a separately stored error. toNavigation looks only at the current
 * status. toViewState mixes the status with the stored error to set the input and button locks and
 * two error flags.
 */
package com.cyriro.android.authentication.magiclinksent

import androidx.lifecycle.SavedStateHandle
import authoutcome.*
import userdatastore.UserDatastore
import magiclinkstate.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import provider.ContextProvider

@RunWith(RobolectricTestRunner::class)
class MagicLinkSentViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val vm = MagicLinkSentViewModel(SavedStateHandle(mapOf("email" to "a@b.c")), ContextProvider(context),
        UserDatastore(context.getSharedPreferences("user", 0)), context.resources)

    /**
     * The error argument is wrapped as MagicLinkErrorStatus in the stored-error field, separate
     * from the current status.
     */
    private fun state(status: MagicLinkStatus, from: Int? = null, error: MagicLinkError? = null) =
        MagicLinkState(from, "a@b.c", "", status, error?.let { MagicLinkErrorStatus(it) })

    private fun view(status: MagicLinkStatus, error: MagicLinkError?) = vm.toViewState(state(status, null, error)) as MagicLinkViewState

    @Test
    fun navigationFromStatus() {
        // The initial state has the saved email, no origin, an idle status and no stored error.
        assertEquals(MagicLinkState(null, "a@b.c", "", MagicLinkIdleStatus, null), vm.currentState())
        assertEquals(MagicLinkNoNavigation, vm.toNavigation(vm.currentState()))
        assertEquals(MagicLinkReturnNavigation(2), vm.toNavigation(state(MagicLinkAuthenticatedStatus(FinishedOutcome), 2)))
        assertEquals(MagicLinkOpenEmailNavigation("a@b.c"), vm.toNavigation(state(MagicLinkOpenEmailStatus)))
        // An error as the current status does not navigate.
        assertEquals(MagicLinkNoNavigation, vm.toNavigation(state(MagicLinkErrorStatus(MagicLinkError.BLANK_CODE))))
    }

    @Test
    fun viewStateLocksAndReadsStoredError() {
        val idle = view(MagicLinkIdleStatus, null)
        // While idle, the description includes the email and both input and buttons are enabled.
        assertEquals(listOf(true, true, true), listOf(idle.description.contains("a@b.c"), idle.isInputEnabled, idle.areButtonsEnabled))
        // During a resend the input stays enabled but the buttons lock; a stored INVALID_CODE sets
        // only the invalid-code-or-resend flag.
        val resending = view(MagicLinkResendingStatus, MagicLinkError.INVALID_CODE)
        assertEquals(listOf(true, false, true, true, false), listOf(resending.isInputEnabled, resending.areButtonsEnabled,
            resending.isResending, resending.isInvalidCodeOrResendError, resending.isBlankCodeOrSubmitError))
        // During a submit both input and buttons lock; a stored connection error sets only the
        // blank-code-or-submit flag.
        val submitting = view(MagicLinkSubmittingStatus, MagicLinkError.SUBMIT_CODE_CONNECTION)
        assertEquals(listOf(false, false, true, true, false), listOf(submitting.isInputEnabled, submitting.areButtonsEnabled,
            submitting.isSubmitting, submitting.isBlankCodeOrSubmitError, submitting.isInvalidCodeOrResendError))
    }
}
