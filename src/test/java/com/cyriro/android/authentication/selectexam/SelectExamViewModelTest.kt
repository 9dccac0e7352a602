/*
 * Tests SelectExamViewModel with the real SelectExamStateMapper. Navigation checks an
 * authenticated status first, then falls back to the selection and status. The view state builds
 * one row per exam name, marking the chosen one, plus two flags that depend on selection and
 * loading.
 */
package com.cyriro.android.authentication.selectexam

import authoutcome.*
import userdatastore.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import selectexammapping.SelectExamStateMapper
import selectexamstate.*

@RunWith(RobolectricTestRunner::class)
class SelectExamViewModelTest {
    private val vm = SelectExamViewModel(SelectExamStateMapper(), UserDatastore(RuntimeEnvironment.getApplication().getSharedPreferences("user", 0)))
    private val exams = listOf("Security+", "CISSP")

    // Defaults to a confirmed selection, so the status is what varies between cases.
    private fun nav(status: SelectExamStatus?, selection: SelectExamSelection? = SelectExamConfirmedSelection) =
        vm.toNavigation(SelectExamState(exams, selection, status))

    @Test
    fun navigationAuthenticationFirst() {
        assertEquals(SelectExamState(null, null, null), vm.currentState())
        assertEquals(SelectExamNoNavigation, vm.toNavigation(vm.currentState()))
        // An authenticated status wins over the confirmed selection: a plan outcome opens plans,
        // and any other outcome gives no navigation.
        assertEquals(SelectExamPlanNavigation(true), nav(SelectExamAuthenticatedStatus(PlanOutcome(true))))
        assertEquals(SelectExamNoNavigation, nav(SelectExamAuthenticatedStatus(ValueOutcome("v"))))
        // No status with a confirmed selection moves on, and so does COMPLETED with no selection
        // at all.
        assertEquals(SelectExamNextNavigation, nav(null))
        assertEquals(SelectExamNextNavigation, nav(SelectExamStatuses.COMPLETED, null))
    }

    @Test
    fun viewStateFromMapper() {
        // An empty state gives no rows and the flags (true, false).
        assertEquals(SelectExamViewState(emptyList(), true, false), vm.toViewState(vm.currentState()))
        val rows = listOf(SelectExamRow("Security+", false), SelectExamRow("CISSP", true))
        // A chosen name marks its matching row; LOADING flips the two flags while keeping the
        // rows.
        assertEquals(SelectExamViewState(rows, false, true), vm.toViewState(SelectExamState(exams, SelectExamChosenSelection("CISSP"), null)))
        assertEquals(SelectExamViewState(rows, true, false),
            vm.toViewState(SelectExamState(exams, SelectExamChosenSelection("CISSP"), SelectExamStatuses.LOADING)))
    }
}
