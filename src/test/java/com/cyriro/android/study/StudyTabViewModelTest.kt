/*
 * Drives the study tab's view model through its reducer under a clock fixed at 10:00 UTC. It
 * checks the subtitle, streak and week calendar built from past quizzes, and the navigation target
 * picked for each quiz mode. One SharedPreferences file sits under the datastore, the exam store
 * and the preferences wrapper, so data written through store is what the view model and its
 * helpers read. State changes go through act, and views are read back with reduce on the current
 * state.
 */
package com.cyriro.android.study

import calendar.CalendarMarker.*
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.*
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.study.quizconfig.QuizConfigBottomSheetParams.*
import com.cyriro.android.itcybersecurity.R
import common.MessageConfigUtil
import common.TappableSpanUtil
import userdatastore.*
import quiz.QuizMode
import util.CurrentDateTimeWrapper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import qotd.QotdSource
import studytab.*
import upsell.StudySource
import java.time.*
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class StudyTabViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("study", 0)
    private val store = UserDatastore(prefs)
    private val exams = SelectedExamStore(store)
    /**
     * The fixed instant makes "today" and the streak the same on every run; quizzes dated 09:00
     * fall earlier on the same day.
     */
    private val clock = CurrentDateTimeWrapper(Clock.fixed(Instant.parse("2024-05-15T10:00:00Z"), ZoneOffset.UTC))
    private val format = DateTimeFormatter.ofPattern("MMMM d")
    /**
     * The exam store and datastore are passed both inside the dependencies and directly, so the
     * view model and its helpers share the same data.
     */
    private val vm = StudyTabViewModel(StudyTabDependencies(app.resources, clock, CalendarDates(app.resources, format), format, exams,
        store, MissedQuestionsUtil(store), AppPreferences(prefs), SubjectScoreMapper(app.resources)),
        store, QotdSource(), exams, clock, MessageConfigUtil(prefs), TappableSpanUtil())

    /**
     * Each quiz is dated 09:00 on the given day of the clock's month, with id "q" plus the day;
     * answers are optional.
     */
    private fun quiz(day: Int, vararg answers: Answer) = Quiz("q$day", ParseDate(LocalDateTime.of(2024, 5, day, 9, 0)), answers = answers.toList())

    /**
     * Applies the action to the current state with applyAction and stores the result, without
     * going through any dispatch path.
     */
    private fun act(action: StudyTabAction) = vm.setState(StudyTabViewModel.applyAction(vm, action, vm.currentState()))

    @Test
    fun calendarAndSubtitle() {
        // Days 6 to 15 inclusive give ten quizzes on consecutive days ending today, hence "10
        // quizzes" and a ten day streak.
        act(StudyTabAction.QuizzesLoaded((6..15).map { quiz(it) }))
        val view = vm.reduce(vm.currentState())
        assertEquals("You have taken 10 quizzes!", view.subtitle.text.toString())
        // Below, index 2 and the indices past 4 are filtered out, leaving days 12, 13, 15 and 16:
        // the run opens on 12 within this week, today closes it and tomorrow is empty.
        assertEquals("10 day streak", view.calendar.streakText)
        // the week of Wednesday 15 May 2024 runs from Sunday 12
        assertEquals(listOf("12" to CIRCLE_RIGHT_BAR, "13" to CIRCLE_BAR, "15" to CIRCLE_LEFT_BAR, "16" to EMPTY),
            view.calendar.days.filterIndexed { i, _ -> i != 2 && i < 5 }.map { it.dayText to it.marker })
        // An exam the next morning makes the subtitle come from the day-before-exam strings; any
        // entry of that array is accepted, so the test doesn't depend on which one is picked.
        act(StudyTabAction.ExamDateChanged(LocalDateTime.of(2024, 5, 16, 8, 0)))
        val dayBefore = app.resources.getStringArray(R.array.study_tab_subtitle_day_before_exam)
        assertTrue(vm.reduce(vm.currentState()).subtitle.text.toString() in dayBefore)
    }

    @Test
    fun quizNavigation() {
        // With no exam selected yet, choosing a quiz throws and there are no plan params.
        assertTrue(runCatching { vm.onQuizSelected(QuizMode.QUICK_10) }.exceptionOrNull() is IllegalStateException)
        assertNull(vm.choosePlanParams(StudySource.BYO_QUIZ_SETUP))
        ExamMetadata(CompositeKey("abc-1", ExamVersion(number = 3)), "Sec").let { store.updateExams(AppBundle(listOf(it))); store.selectExam(it) }
        // Serials "0" to "2" with subjects Net, Net, Crypto; the answers set below refer to these
        // serials.
        store.setQuestions(listOf("Net", "Net", "Crypto").mapIndexed { i, s -> Question("$i", subject = Subject(s), text = "Q") })
        val fetch = vm.onQuizSelected(QuizMode.QUICK_10) as QuizFetch
        // The key "abc-1" comes back upper-cased and version 3 as the string "3"; Net appears once
        // in the subject set although two questions have it, and 10 is the QUICK_10 count.
        assertEquals(FetchQuizQuestionsRequest("ABC-1", "3", 10, setOf("Net", "Crypto")), fetch.params.fetchQuizQuestionsRequest)
        // The returned navigation is also kept in state.
        assertEquals(fetch, vm.currentState().navigation)
        // no unanswered question left: an unpaid user confirms first
        store.quizzes = listOf(quiz(14, Answer(true, questionSerial = "0"), Answer(false, questionSerial = "1"), Answer(true, questionSerial = "2")))
        // Serial 0 is answered right, 1 wrong and 2 right, so every question has been answered.
        assertTrue(vm.onQuizSelected(QuizMode.QUICK_10) is StudyConfirm)
        // Once loading is set, the same call skips the confirmation and fetches again.
        act(StudyTabAction.LoadingChanged(true))
        assertTrue(vm.onQuizSelected(QuizMode.QUICK_10) is QuizFetch)
        // Only serial 1 was answered wrongly, so the missed-questions setup counts one question.
        assertEquals(MissedQuestionsQuizConfigParams(1, true), (vm.onQuizSelected(QuizMode.MISSED_TEST_QUESTIONS) as StudySetup).params)
        val weakest = (vm.onQuizSelected(QuizMode.WEAKEST_SUBJECT) as StudySetup).params as LanvoLorQuizConfigParams
        // Net scores 1/2 (serial 0 right, serial 1 wrong) against Crypto's 1/1, so Net is the
        // weakest and its two questions set the count.
        assertEquals(listOf("Net", "1/2", 2), listOf(weakest.subjectScore.title, weakest.subjectScore.score.displayText, weakest.questionCount))
        act(StudyTabAction.LastQuizChanged(quiz(15)))
        // Once a last quiz is in state, the quick quiz resumes it rather than fetching.
        assertTrue(vm.onQuizSelected(QuizMode.QUICK_10) is QuizResume)
    }
}
