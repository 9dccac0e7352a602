package com.cyriro.android.authentication.magiclinksent

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import authoutcome.EmptyOutcome
import authoutcome.FinishedOutcome
import authoutcome.PlanOutcome
import authoutcome.ValueOutcome
import jg.UserDatastore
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
    private val vm = MagicLinkSentViewModel(
        SavedStateHandle(mapOf("email" to "a@b.c")), ContextProvider(context),
        UserDatastore(context.getSharedPreferences("user", Context.MODE_PRIVATE)), context.resources
    )

    private fun state(status: MagicLinkStatus, from: Int? = null, error: MagicLinkErrorStatus? = null) =
        MagicLinkState(from, "a@b.c", "", status, error)

    @Test
    fun navigationFromStatus() {
        assertEquals(MagicLinkState(null, "a@b.c", "", MagicLinkIdleStatus, null), vm.currentState())
        assertEquals(MagicLinkNoNavigation, vm.toNavigation(vm.currentState()))
        assertEquals(MagicLinkReturnNavigation(2), vm.toNavigation(state(MagicLinkAuthenticatedStatus(FinishedOutcome), 2)))
        assertEquals(MagicLinkValueNavigation("v"), vm.toNavigation(state(MagicLinkAuthenticatedStatus(ValueOutcome("v")))))
        assertEquals(MagicLinkEmptyOutcomeNavigation, vm.toNavigation(state(MagicLinkAuthenticatedStatus(EmptyOutcome))))
        assertEquals(true, (vm.toNavigation(state(MagicLinkAuthenticatedStatus(PlanOutcome(true)))) as MagicLinkChoosePlanNavigation).params.renewsAnnually)
        assertEquals(MagicLinkFinishedNavigation, vm.toNavigation(state(MagicLinkAuthenticatedStatus(FinishedOutcome))))
        assertEquals(MagicLinkOpenEmailNavigation("a@b.c"), vm.toNavigation(state(MagicLinkOpenEmailStatus)))
        assertEquals(MagicLinkNoNavigation, vm.toNavigation(state(MagicLinkErrorStatus(MagicLinkError.BLANK_CODE))))
    }

    @Test
    fun viewStateLocksAndReadsStoredError() {
        val idle = vm.toViewState(vm.currentState()) as MagicLinkViewState
        assertEquals(true, idle.description.contains("a@b.c"))
        assertEquals(listOf(true, true), listOf(idle.isInputEnabled, idle.areButtonsEnabled))
        val resending = vm.toViewState(state(MagicLinkResendingStatus, error = MagicLinkErrorStatus(MagicLinkError.INVALID_CODE))) as MagicLinkViewState
        assertEquals(listOf(true, false, true, true, false), listOf(resending.isInputEnabled, resending.areButtonsEnabled,
            resending.isResending, resending.isInvalidCodeOrResendError, resending.isBlankCodeOrSubmitError))
        val error = MagicLinkErrorStatus(MagicLinkError.SUBMIT_CODE_CONNECTION)
        val submitting = vm.toViewState(state(MagicLinkSubmittingStatus, error = error)) as MagicLinkViewState
        assertEquals(listOf(false, false, true, true, false, null), listOf(submitting.isInputEnabled, submitting.areButtonsEnabled,
            submitting.isSubmitting, submitting.isBlankCodeOrSubmitError, submitting.isInvalidCodeOrResendError, submitting.error))
        assertEquals(error, (vm.toViewState(state(error, error = error)) as MagicLinkViewState).error)
    }
}
