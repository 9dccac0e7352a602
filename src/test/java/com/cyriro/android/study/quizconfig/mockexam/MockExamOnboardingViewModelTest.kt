package com.cyriro.android.study.quizconfig.mockexam

import billing.AppStore
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.MockExam
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParsePointer
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.util.AccessibleText
import gi.Dismiss
import gi.ExamSelectionStep
import gi.Exit
import gi.OnboardingPage
import gi.ShowSubscribe
import gi.StartExam
import hg.Analytics
import jg.UserDatastore
import ki.CurrentDateTimeWrapper
import kg.QuizType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import p5.ResourceProvider
import quiz.Platform
import java.time.Clock
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

@RunWith(RobolectricTestRunner::class)
class MockExamOnboardingViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val appStore = AppStore()
    private val datastore = UserDatastore(app.getSharedPreferences("mock", 0), appStore)
    private val clock = CurrentDateTimeWrapper(Clock.fixed(Instant.parse("2024-05-15T10:00:00Z"), ZoneOffset.UTC))

    private fun exam(id: String, price: Int, enabled: Boolean = true) =
        MockExam(id, "Mock $id", "Full length", listOf("a", "b", "c"), 5400, price, enabled)

    private fun vm(vararg exams: MockExam): MockExamOnboardingViewModel {
        datastore.currentExamMetadata = ExamMetadata("Security+", exams.toList())
        return MockExamOnboardingViewModel(ResourceProvider(app.resources), Analytics(), datastore, clock)
    }

    @Test
    fun pagesFromExams() {
        datastore.quizzes = listOf(Quiz("1", ParseDate(LocalDateTime.of(2024, 3, 2, 9, 0)), Platform.ANDROID, null,
            QuizType.MOCK_EXAM, 0, 0, 0L, emptyList(), ParsePointer("m1"), emptyList()))
        val vm = vm(exam("m1", 10), exam("m2", 5), exam("m3", 1, enabled = false))
        val state = vm.currentState()
        assertEquals(listOf("m2", "m1"), state.exams.map { it.id })
        assertNull(state.selectedExamId)
        val ui = vm.buildUiState(state)
        val list = ui.pages[0] as OnboardingPage.ExamList
        assertEquals(listOf("", "Taken Mar 2"), list.entries.map { it.takenDateBadge })
        assertEquals(AccessibleText("1/3", "Page 1 of 3"), ui.pageIndicator)
        assertFalse(ui.nextButtonEnabled)
        val details = vm.buildUiState(state.copy(selectedExamId = "m1", pageIndex = 1))
        val page = details.pages[1] as OnboardingPage.ExamDetails
        assertEquals("Security+ mock exam", page.header)
        assertEquals("3 QUESTIONS", page.questions)
        assertEquals(AccessibleText("1h 30m", "1 hour and 30 minutes"), page.time)
        assertEquals(R.string.mock_exam_onboarding_next_what_to_expect, details.nextButtonText)
    }

    @Test
    fun effectsFollowSubscription() {
        val unpaid = vm(exam("m1", 10))
        assertEquals("m1", unpaid.currentState().selectedExamId)
        val go = unpaid.currentState().copy(step = ExamSelectionStep(true))
        assertEquals(ShowSubscribe, unpaid.computeEffect(go))
        assertEquals(Dismiss, unpaid.computeEffect(go.copy(step = ExamSelectionStep(false))))
        assertEquals(Exit, unpaid.computeEffect(go.copy(step = gi.FixedStep.Intro)))
        appStore.purchase("premium")
        val paid = vm(exam("m1", 10))
        val session = (paid.computeEffect(paid.currentState().copy(step = ExamSelectionStep(true))) as StartExam).session
        assertEquals(90, session.timeLimitInMinutes)
        assertEquals(setOf("a", "b", "c"), session.questions.toSet())
        assertEquals(R.string.mock_exam_onboarding_next_start_exam, paid.buildUiState(paid.currentState().copy(pageIndex = 1)).nextButtonText)
    }

    @Test
    fun needsExamMetadata() {
        val error = runCatching { MockExamOnboardingViewModel(ResourceProvider(app.resources), Analytics(), datastore, clock) }.exceptionOrNull()
        assertEquals(IllegalStateException::class.java, error?.javaClass)
    }
}
