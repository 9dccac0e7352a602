/*
 * Tests the stats-tab view model. Actions are folded through its companion reduce, the result is
 * stored with setState, and it is mapped through buildViewState or toSchedulePrompt. The clock is
 * an anonymous CurrentDateTimeWrapper pinned to 09:00 on 2024-03-10. That pins the greeting to
 * morning and anchors quiz dates and exam-day text. One preferences file backs the mapper,
 * datastore and AppPreferences, so a flag committed mid-test changes the headers built after it.
 */
package com.cyriro.android.stats

import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.*
import com.cyriro.android.itcybersecurity.R
import com.leanplum.Leanplum
import userdatastore.SelectedExamStore
import java.time.LocalDateTime
import userdatastore.AppPreferences
import userdatastore.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quiz.QuizMode
import repository.*
import statsmapper.StatsTabMapper
import statstab.*
import util.CurrentDateTimeWrapper
import util.TimeOfDay

@RunWith(RobolectricTestRunner::class)
class StatsTabViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("stats-test", 0)
    private val now = LocalDateTime.of(2024, 3, 10, 9, 0)
    private val vm = StatsTabViewModel(
        StatsTabMapper(app.resources, AppPreferences(prefs)),
        UserDatastore(prefs),
        SelectedExamStore(UserDatastore(prefs)),
        object : CurrentDateTimeWrapper() { override fun now() = now },
        AppPreferences(prefs)
    )

    /**
     * Each quiz is dated on the given day of March 2024, and its id is q followed by that day.
     */
    private fun quiz(mode: QuizMode, correct: Int, incorrect: Int, seconds: Long, day: Int) =
        Quiz("q$day", ParseDate(now.withDayOfMonth(day)), mode = mode, numCorrect = correct, numIncorrect = incorrect, durationSeconds = seconds)

    /**
     * Starts from the current state, applies each action in order, then stores the final state so
     * later reduces and currentState see it.
     */
    private fun reduce(vararg actions: StatsTabAction) =
        actions.fold(vm.currentState()) { s, a -> StatsTabViewModel.reduce(vm, a, s) }.also { vm.setState(it) }

    /**
     * Two free Threats questions and two premium Networks questions.
     */
    private val questions = listOf(
        Question("1", subject = Subject("Threats"), isFree = true), Question("2", subject = Subject("Threats"), isFree = true),
        Question("3", subject = Subject("Networks"), isFree = false), Question("4", subject = Subject("Networks"), isFree = false)
    )

    @Test
    fun viewStateFromAnswersQuizzesAndMetrics() {
        assertEquals(TimeOfDay.MORNING, vm.currentState().timeOfDay)
        val before = vm.currentState()
        reduce(
            ExamDataChanged(SelectedExamData.ExamData("Sec+", CompositeKey("sec"))),
            QuestionsChanged(questions),
            // "1" answered twice counts once; "9" is not in the bank
            AnswersChanged(listOf(Answer(false, emptySet(), "1"), Answer(true, emptySet(), "1"), Answer(false, emptySet(), "3"), Answer(true, emptySet(), "9"))),
            QuizzesChanged(listOf(
                quiz(QuizMode.QUICK_10, 4, 6, 3000, 1), quiz(QuizMode.QOTD, 1, 0, 725, 2),
                quiz(QuizMode.MOCK_EXAM, 9, 1, 5000, 3), quiz(QuizMode.TIMED, 9, 1, 0, 8)
            )),
            QuestionMetricsChanged(listOf(GlobalQuestionMetric(8, 2), GlobalQuestionMetric(null, null), GlobalQuestionMetric(1, 3))),
            ExamDateChanged(5, now)
        )
        // before was read prior to the reduce, so it keeps the original null exam data.
        assertEquals(null, before.selectedExamData)

        val view = vm.buildViewState(vm.currentState())
        val h = view.header
        assertEquals(R.string.stats_tab_greeting_morning, h.greetingRes)
        assertEquals("5 days to exam day", h.examDaysText)
        // Questions 1 and 3 are the distinct answered questions in the bank, and one of them is
        // scored correct: 1 / 2, or 0.5.
        assertEquals("1 / 2", h.userScoreGroup.displayText)
        assertEquals(0.5f, h.userScore)
        // The all-null metric is skipped, and the other two are averaged: 8/(8+2) = 0.8 and
        // 1/(1+3) = 0.25 give 0.525.
        assertEquals(0.525f, h.communityScore, 1e-6f)
        assertEquals(R.color.statsTabGaugeLowScoreStartColor, h.gaugeStartColor)
        assertEquals(R.color.fog, h.totalScoreColor)

        val rows = view.rows
        assertEquals(listOf(StudyProgressRow::class, UpgradeRow::class, SubjectAreaRow::class, QuizScoresRow::class,
            StudyActivityRow::class, AdRow::class), rows.map { it::class })
        val progress = (rows[0] as StudyProgressRow).progress
        // Of the two free questions only question 1 is answered, so 50%.
        assertEquals("50% of free questions answered", progress.title)
        assertEquals(listOf("2", "1", "1"), listOf(progress.numQuestions, progress.numAnswered, progress.numUnanswered))
        // The two premium Networks questions are the ones left to unlock.
        assertEquals("Upgrade to unlock 2 more questions", (rows[1] as UpgradeRow).text)
        val scores = (rows[3] as QuizScoresRow).scores
        // Only QUICK_10 (4/10 = 0.4) and TIMED (9/10 = 0.9) are expected on the chart, spanning
        // March 1 to March 8.
        assertEquals(listOf(0.4f, 0.9f), scores.scores)
        assertEquals(listOf("Mar 1", "Mar 8"), listOf(scores.startDate, scores.endDate))
        val activity = (rows[4] as StudyActivityRow).activity
        // The expected time matches QUICK_10 and QOTD only: 3000 + 725 = 3725 s, shown as 1 h 2
        // min with the 5 s dropped.
        assertEquals(listOf("2", "1", "1 h 2 min"), listOf(activity.quizCount, activity.qotdCount, activity.studyTime))
        // The attributes are keyed by exam name: free_viewed_all is false because one free
        // question is unanswered.
        assertEquals(mapOf("Sec+ free_viewed_all" to "false", "Sec+ free_count" to "1"), Leanplum.userAttributes.last())
    }

    @Test
    fun premiumCountsWholeBankAndThresholdsAreStrict() {
        reduce(PremiumChanged(true), AdFreeChanged(true), QuestionsChanged(questions),
            AnswersChanged(listOf(Answer(true, emptySet(), "1"), Answer(true, emptySet(), "2"), Answer(true, emptySet(), "3"), Answer(false, emptySet(), "4"))))
        val view = vm.buildViewState(vm.currentState())
        val progress = (view.rows[0] as StudyProgressRow).progress
        // With premium on the whole bank counts: all four questions, all answered.
        assertEquals(listOf("4", "4", "0"), listOf(progress.numQuestions, progress.numAnswered, progress.numUnanswered))
        // With premium and ad-free set, the six rows above drop to four.
        assertEquals(4, view.rows.size)
        // Three correct of four gives 0.75, which reaches the medium colour. Exactly 0.5 in the
        // first test stayed low, as the strict thresholds require.
        assertEquals(R.color.statsTabGaugeMediumScoreStartColor, view.header.gaugeStartColor)
        assertEquals(R.color.bananaBread, view.header.gaugeColor)
    }

    @Test
    fun examDayTextsAndCircles() {
        // Each call reduces one ExamDateChanged against the pinned now and stores it before the
        // header is built.
        fun header(days: Int?) = vm.buildViewState(reduce(ExamDateChanged(days, now))).header
        assertEquals("Add your exam date", header(null).examDaysText)
        assertEquals("Your exam is today", header(0).examDaysText)
        // One day out uses the extra-large circle and ten days the medium one.
        assertEquals(R.dimen.exam_date_circle_width_xlarge, header(1).examDaysWidth)
        assertEquals(R.dimen.exam_date_circle_width_medium, header(10).examDaysWidth)
        // Negative days mean the exam has passed. Until a result is reported, the header asks
        // about it on a highlighted background.
        assertEquals("Did you pass?", header(-3).examDaysText)
        assertEquals(R.color.bananaBread, header(-3).examDaysBackground)
        prefs.edit().putBoolean("HasReportedExamResult", true).commit()
        // After reporting, the header shows the date instead: 2024-03-10 minus 3 days is Mar 7,
        // 2024.
        assertEquals("Exam day: Mar 7, 2024", header(-3).examDaysText)
        assertEquals(R.color.grayBackground, header(-3).examDaysBackground)
    }

    @Test
    fun schedulePromptPerState() {
        // Each scheduled-exam-date state maps to its own dialog prompt.
        fun prompt(s: ScheduledExamDateState) = vm.toSchedulePrompt(reduce(ScheduledExamDateStateChanged(s)))
        assertEquals(ExamDateDialogHidden, prompt(ScheduledExamDateIdle))
        assertEquals(ExamDateDialogLoading, prompt(ScheduledExamDateLoading))
        assertEquals(ExamDateDialogSuccess, prompt(ScheduledExamDateSuccess))
        assertEquals(ExamDateDialogError, prompt(ScheduledExamDateError))
    }
}
