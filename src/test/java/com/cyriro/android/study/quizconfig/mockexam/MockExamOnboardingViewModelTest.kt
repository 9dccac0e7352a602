/*
 * Builds the mock-exam onboarding view model and checks the pages and effects it derives from the
 * selected exam's mock exams. vm replaces the app bundle with one exam holding the given mock
 * exams on each call, so every view model sees only its own list. The AppStore instance is shared
 * with the datastore, so a purchase made on it shows in view models built after it.
 */
package com.cyriro.android.study.quizconfig.mockexam

import billing.AppStore
import com.cyriro.android.api.common.*
import com.cyriro.android.util.AccessibleText
import mockexamonboarding.*
import analyticsservice.Analytics
import userdatastore.UserDatastore
import util.CurrentDateTimeWrapper
import quiz.QuizMode
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.ResourceProvider
import java.time.*

@RunWith(RobolectricTestRunner::class)
class MockExamOnboardingViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val appStore = AppStore()
    // commit() writes synchronously, so the exam id is stored before the datastore is built.
    private val datastore = UserDatastore(app.getSharedPreferences("mock", 0).apply { edit().putString("examId", "sec").commit() }, appStore)
    private val clock = CurrentDateTimeWrapper(Clock.fixed(Instant.parse("2024-05-15T10:00:00Z"), ZoneOffset.UTC))

    // Each mock exam has three questions and a time of 5400, shown as 1h 30m and started as a 90
    // minute limit (5400 / 60).
    private fun exam(id: String, price: Int, enabled: Boolean = true) = MockExam(enabled, id, id, "", listOf("a", "b", "c"), 5400, price)

    private fun vm(vararg exams: MockExam): MockExamOnboardingViewModel {
        datastore.appBundle = AppBundle(listOf(ExamMetadata(CompositeKey("sec"), "Security+", mockExams = exams.toList())))
        return MockExamOnboardingViewModel(ResourceProvider(app.resources), Analytics(), datastore, clock)
    }

    @Test
    fun pagesFromExams() {
        // A past quiz in MOCK_EXAM mode pointing at m1 is what gives m1 its taken badge, formatted
        // as month and day.
        datastore.quizzes = listOf(Quiz("1", ParseDate(LocalDateTime.of(2024, 3, 2, 9, 0)), mode = QuizMode.MOCK_EXAM, parsePointer = ParsePointer("m1")))
        // m3 is disabled and is left out of the list; m2 is expected before m1.
        val vm = vm(exam("m1", 10), exam("m2", 5), exam("m3", 1, enabled = false))
        val ui = vm.buildUiState(vm.currentState())
        assertEquals(listOf("m2" to "", "m1" to "Taken Mar 2"), (ui.pages[0] as OnboardingPage.ExamList).entries.map { it.id to it.takenDateBadge })
        assertEquals(AccessibleText("1/3", "Page 1 of 3"), ui.pageIndicator)
        assertFalse(ui.nextButtonEnabled) // nothing selected
        // Selecting m1 fills the details page, with the header taken from the exam name and the
        // question count from the three-entry list.
        val details = vm.buildUiState(vm.currentState().copy(selectedExamId = "m1")).pages[1] as OnboardingPage.ExamDetails
        assertEquals(listOf("Security+ mock exam", "3 QUESTIONS"), listOf(details.header, details.questions))
        assertEquals(AccessibleText("1h 30m", "1 hour and 30 minutes"), details.time)
    }

    @Test
    fun effectsFollowSubscription() {
        val unpaid = vm(exam("m1", 10))
        // ExamSelectionStep(true) asks to go on, which sends an unpaid user to subscribe; false
        // dismisses instead.
        val go = unpaid.currentState().copy(step = ExamSelectionStep(true))
        assertEquals(ShowSubscribe, unpaid.computeEffect(go))
        assertEquals(Dismiss, unpaid.computeEffect(go.copy(step = ExamSelectionStep(false))))
        // Purchasing on the shared store before building a new view model turns the same step into
        // StartExam.
        appStore.purchase("premium")
        val paid = vm(exam("m1", 10))
        val session = (paid.computeEffect(paid.currentState().copy(step = ExamSelectionStep(true))) as StartExam).session
        assertEquals(listOf(90, setOf("a", "b", "c")), listOf(session.timeLimitInMinutes, session.questions.toSet()))
        datastore.appBundle = null
        // Without an app bundle the constructor throws IllegalStateException.
        assertTrue(runCatching { MockExamOnboardingViewModel(ResourceProvider(app.resources), Analytics(), datastore, clock) }.exceptionOrNull() is IllegalStateException)
    }
}
