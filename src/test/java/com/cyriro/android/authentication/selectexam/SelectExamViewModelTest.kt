package com.cyriro.android.authentication.selectexam

import android.content.Context
import authoutcome.FinishedOutcome
import authoutcome.PairOutcome
import authoutcome.PlanOutcome
import authoutcome.ValueOutcome
import jg.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import selectexammapping.SelectExamStateMapper
import selectexamstate.*

@RunWith(RobolectricTestRunner::class)
class SelectExamViewModelTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
    private val vm = SelectExamViewModel(SelectExamStateMapper(), UserDatastore(prefs))
    private val exams = listOf("Security+", "CISSP")

    @Test
    fun navigationAuthenticationFirst() {
        assertEquals(SelectExamState(null, null, null), vm.currentState())
        assertEquals(SelectExamNoNavigation, vm.toNavigation(vm.currentState()))
        fun nav(status: SelectExamStatus?, selection: SelectExamSelection? = SelectExamConfirmedSelection) =
            vm.toNavigation(SelectExamState(exams, selection, status))
        assertEquals(SelectExamPairNavigation("x", "y"), nav(SelectExamAuthenticatedStatus(PairOutcome("x", "y"))))
        assertEquals(SelectExamPlanNavigation(true), nav(SelectExamAuthenticatedStatus(PlanOutcome(true))))
        assertEquals(SelectExamFinishedNavigation, nav(SelectExamAuthenticatedStatus(FinishedOutcome)))
        assertEquals(SelectExamNoNavigation, nav(SelectExamAuthenticatedStatus(ValueOutcome("v"))))
        assertEquals(SelectExamNextNavigation, nav(null))
        assertEquals(SelectExamNextNavigation, nav(SelectExamStatuses.COMPLETED, null))
        assertEquals(SelectExamNoNavigation, nav(SelectExamStatuses.LOADING, SelectExamChosenSelection("CISSP")))
    }

    @Test
    fun viewStateFromMapper() {
        assertEquals(SelectExamViewState(emptyList(), true, false), vm.toViewState(vm.currentState()))
        val rows = listOf(SelectExamRow("Security+", false), SelectExamRow("CISSP", true))
        assertEquals(SelectExamViewState(rows, false, true), vm.toViewState(SelectExamState(exams, SelectExamChosenSelection("CISSP"), null)))
        assertEquals(SelectExamViewState(rows, true, false),
            vm.toViewState(SelectExamState(exams, SelectExamChosenSelection("CISSP"), SelectExamStatuses.LOADING)))
    }
}
