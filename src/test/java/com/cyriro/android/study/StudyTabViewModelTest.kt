package com.cyriro.android.study

import calendar.CalendarMarker
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamVersion
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.Subject
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.study.quizconfig.QuizConfigBottomSheetParams.LanvoLorQuizConfigParams
import com.cyriro.android.study.quizconfig.QuizConfigBottomSheetParams.MissedQuestionsQuizConfigParams
import com.cyriro.android.itcybersecurity.R
import common.MessageConfigUtil
import common.TappableSpanUtil
import jg.AppPreferences
import jg.SelectedExamStore
import jg.UserDatastore
import kg.QuizType
import ki.CurrentDateTimeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import qotd.QotdSource
import quiz.Platform
import studytab.CalendarDates
import studytab.MissedQuestionsUtil
import studytab.QuizFetch
import studytab.QuizResume
import studytab.StudyConfirm
import studytab.StudySetup
import studytab.StudyTabAction
import studytab.StudyTabDependencies
import studytab.SubjectScoreMapper
import upsell.StudySource
import java.time.Clock
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class StudyTabViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("study", 0)
    private val datastore = UserDatastore(prefs)
    private val exams = SelectedExamStore(prefs)
    private val clock = CurrentDateTimeWrapper(Clock.fixed(Instant.parse("2024-05-15T10:00:00Z"), ZoneOffset.UTC))
    private val format = DateTimeFormatter.ofPattern("MMMM d")
    private val vm = StudyTabViewModel(
        StudyTabDependencies(app.resources, clock, CalendarDates(app.resources, format), format, exams, datastore,
            MissedQuestionsUtil(datastore), AppPreferences(prefs), SubjectScoreMapper(app.resources)),
        datastore, QotdSource(), exams, clock, MessageConfigUtil(), TappableSpanUtil()
    )

    private fun quiz(day: Int, vararg answers: Answer) = Quiz("q$day", ParseDate(LocalDateTime.of(2024, 5, day, 9, 0)),
        Platform.ANDROID, null, QuizType.QUICK_10, 0, 0, 0L, answers.toList(), null, emptyList())

    private fun act(action: StudyTabAction) = vm.setState(StudyTabViewModel.applyAction(vm, action, vm.currentState()))

    @Test
    fun calendarAndSubtitle() {
        act(StudyTabAction.QuizzesLoaded((6..15).map { quiz(it) }))
        val view = vm.reduce(vm.currentState())
        assertEquals("You have taken 10 quizzes!", view.subtitle.text.toString())
        assertEquals("10 day streak", view.calendar.streakText)
        // the week of Wednesday 15 May 2024 runs Sunday 12 to Saturday 18
        assertEquals((12..18).map { "$it" }, view.calendar.days.map { it.dayText })
        assertEquals(listOf(CalendarMarker.CIRCLE_RIGHT_BAR, CalendarMarker.CIRCLE_BAR, CalendarMarker.CIRCLE_BAR,
            CalendarMarker.CIRCLE_LEFT_BAR, CalendarMarker.EMPTY), view.calendar.days.take(5).map { it.marker })
        assertTrue(view.showsUpgrade)
        act(StudyTabAction.ExamDateChanged(LocalDateTime.of(2024, 5, 16, 8, 0)))
        val dayBefore = app.resources.getStringArray(R.array.study_tab_subtitle_day_before_exam)
        assertTrue(vm.reduce(vm.currentState()).subtitle.text.toString() in dayBefore)
    }

    @Test
    fun quizNavigation() {
        assertEquals(IllegalStateException::class.java, runCatching { vm.onQuizSelected(QuizType.QUICK_10) }.exceptionOrNull()?.javaClass)
        assertNull(vm.choosePlanParams(StudySource.BYO_QUIZ_SETUP))
        val exam = ExamData("Security+", CompositeKey("abc-1", ExamVersion(3)))
        exams.select(exam)
        act(StudyTabAction.ExamSelected(exam))
        assertEquals(exam, vm.choosePlanParams(StudySource.BYO_QUIZ_SETUP)!!.examData)
        datastore.setQuestions(listOf(Question("1", "Q1", Subject("Networks")), Question("2", "Q2", Subject("Networks")),
            Question("3", "Q3", Subject("Crypto"))))
        val fetch = vm.onQuizSelected(QuizType.QUICK_10) as QuizFetch
        assertEquals(FetchQuizQuestionsRequest("ABC-1", "3", 10, setOf("Networks", "Crypto")), fetch.params.fetchRequest)
        assertEquals(fetch, vm.currentState().navigation)
        // every question answered: an unpaid user confirms first
        datastore.quizzes = listOf(quiz(14, Answer("1", true), Answer("2", false), Answer("3", true)))
        assertTrue(vm.onQuizSelected(QuizType.QUICK_10) is StudyConfirm)
        act(StudyTabAction.LoadingChanged(true))
        assertTrue(vm.onQuizSelected(QuizType.QUICK_10) is QuizFetch)
        assertEquals(StudySetup(MissedQuestionsQuizConfigParams(1, true), StudySource.MISSED_QUESTIONS_QUIZ_SETUP),
            vm.onQuizSelected(QuizType.MISSED_QUESTIONS))
        val weakest = (vm.onQuizSelected(QuizType.WEAKEST_SUBJECT) as StudySetup).params as LanvoLorQuizConfigParams
        assertEquals(listOf("Networks", "1/2"), listOf(weakest.subjectScore.title, weakest.subjectScore.score.displayText))
        assertEquals(2, weakest.questionCount)
        act(StudyTabAction.LastQuizChanged(quiz(15)))
        assertTrue(vm.onQuizSelected(QuizType.QUICK_10) is QuizResume)
    }
}
