/*
 * Tests SelectExamVersionViewModel. It requires "examName" and "examGuid" in the SavedStateHandle
 * and starts with no versions, selection, status or error. toNavigation maps the status to NONE,
 * CONTINUE, FINISHED or plan navigation. toViewState builds one row per version, flagging the
 * selected one, and passes the name and error through.
 */
package com.cyriro.android.authentication.selectexamversion

import androidx.lifecycle.SavedStateHandle
import authoutcome.*
import com.cyriro.android.api.SelectedExamData
import examversionstate.*
import userdatastore.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SelectExamVersionViewModelTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0)

    /**
     * Builds a fresh SavedStateHandle from the given pairs; SelectedExamData and the view model
     * each get a UserDatastore over the same preferences.
     */
    private fun viewModel(vararg args: Pair<String, Any?>) =
        SelectExamVersionViewModel(SavedStateHandle(mapOf(*args)), SelectedExamData(UserDatastore(prefs)), ExamVersionStateMapper(), UserDatastore(prefs))

    @Test
    fun nameAndGuidRequiredAndStatusNavigates() {
        // A missing "examGuid" makes construction throw IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { viewModel("examName" to "CISSP") }
        val vm = viewModel("examName" to "CISSP", "examGuid" to "g1")
        val start = vm.currentState() as ExamVersionState
        assertEquals(ExamVersionState("CISSP", "g1", null, null, null, null, false), start)
        fun nav(status: ExamVersionStatus?) = vm.toNavigation(start.copy(status = status))
        assertEquals(ExamVersionNavigations.NONE, nav(null))
        assertEquals(ExamVersionNavigations.CONTINUE, nav(ExamVersionStatuses.SELECTED))
        assertEquals(ExamVersionNavigations.FINISHED, nav(ExamVersionAuthenticatedStatus(FinishedOutcome)))
        assertEquals(ExamVersionPlanNavigation(false), nav(ExamVersionAuthenticatedStatus(PlanOutcome(false))))
        // A value outcome from authentication gives no navigation.
        assertEquals(ExamVersionNavigations.NONE, nav(ExamVersionAuthenticatedStatus(ValueOutcome("v"))))

        // With no versions loaded, the rows are empty and the flags are (true, false).
        assertEquals(ExamVersionViewState("CISSP", emptyList(), true, false, null), vm.toViewState(start))
        val loaded = start.copy(versions = listOf("2021", "2024"), selectedVersion = "2024", error = "offline")
        val rows = listOf(ExamVersionRow("2021", false), ExamVersionRow("2024", true))
        // Each version becomes a row and only "2024" is selected; the error text passes through,
        // and isSaving flips the two flags.
        assertEquals(ExamVersionViewState("CISSP", rows, false, true, "offline"), vm.toViewState(loaded))
        assertEquals(ExamVersionViewState("CISSP", rows, true, false, "offline"), vm.toViewState(loaded.copy(isSaving = true)))
    }
}
