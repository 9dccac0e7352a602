/*
 * Checks QuizResultsViewModel's mapping from a finished quiz to the results screen: header and
 * gauge texts, gauge colours, ranking rows, and where a pending action navigates. Every view model
 * is built over the same SharedPreferences, so anything one of them records, such as the
 * shown-message decision, is seen by the next. The formatter's clock is pinned to now, which a
 * retaken quiz receives as its creation time.
 */
package com.cyriro.android.quizresults

import androidx.lifecycle.SavedStateHandle
import data.ElkLogger
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.*
import com.cyriro.android.itcybersecurity.R
import common.MessageConfigUtil
import userdatastore.SelectedExamStore
import formatting.QuizResultsFormatter
import java.time.LocalDateTime
import userdatastore.AppPreferences
import userdatastore.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import qotd.QotdSource
import quiz.QuizMode
import quizresultsstate.*
import util.CurrentDateTimeWrapper

@RunWith(RobolectricTestRunner::class)
class QuizResultsViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("results-test", 0)
    private val now = LocalDateTime.of(2024, 6, 1, 12, 0)
    private val exams = SelectedExamStore(UserDatastore(prefs).apply {
        val exam = ExamMetadata(CompositeKey("sec"), "Sec+")
        updateExams(AppBundle(listOf(exam)))
        selectExam(exam)
    })

    /**
     * Answers are ordered with the correct ones first and numbered s1..sN. The duration is always
     * 125 s, so average times divide 125 by the answer count.
     */
    private fun quiz(mode: QuizMode, correct: Int, incorrect: Int, timeLimit: Int = 0) = Quiz(
        "abc", ParseDate(LocalDateTime.of(2023, 3, 5, 14, 30)), mode = mode, numCorrect = correct, numIncorrect = incorrect, durationSeconds = 125L,
        answers = (1..correct + incorrect).map { Answer(it <= correct, emptySet(), "s$it") }, timeLimit = timeLimit
    )

    private fun vm(args: Map<String, Any>, exams: SelectedExamStore = this.exams) = QuizResultsViewModel(
        SavedStateHandle(args),
        QuizResultsFormatter(app.resources, object : CurrentDateTimeWrapper() { override fun now() = now }),
        UserDatastore(prefs), QotdSource(), AppPreferences(prefs), exams, ElkLogger(), MessageConfigUtil(prefs)
    )

    /**
     * Each metric pairs one question's global counts. The first count is the one taken as correct
     * when the average ratio is computed, as the 0.35 case shows.
     */
    private fun gauge(q: Quiz, vararg metrics: GlobalQuestionMetric): GaugeState {
        val vm = vm(mapOf("Quiz" to q))
        return vm.toViewState(vm.currentState().copy(globalQuestionMetrics = metrics.toList())).gaugeState
    }

    @Test
    fun viewStateOfATakenQuiz() {
        // Setting OpenedFromQuiz to true makes the first model try to show the message.
        val vm = vm(mapOf("Quiz" to quiz(QuizMode.TIMED, 8, 2), "OpenedFromQuiz" to true))
        assertEquals(true, vm.currentState().shouldAttemptShowMessage)
        // decided once: the next results screen no longer shows the message
        assertEquals(false, vm(mapOf("Quiz" to quiz(QuizMode.TIMED, 8, 2), "OpenedFromQuiz" to true)).currentState().shouldAttemptShowMessage)

        val view = vm.toViewState(vm.currentState())
        assertEquals(HeaderState("Timed Quiz Results", R.color.quizModeTimed, "Timed", "Mar 5, 2023 at 2:30 pm"), view.headerState)
        val g = view.gaugeState
        // 8 of 10 correct gives a ratio of 0.8, shown as 80 and read out as "8 / 10" for
        // accessibility.
        assertEquals(0.8f, g.yourScore)
        assertEquals("80", g.percentDisplayText)
        assertEquals("8 / 10", g.gaugeA11yText.displayText)
        // 125 s is 2 m 5 s. Spread over 10 answers it is 12.5 s each, which is shown as 12 s.
        assertEquals("2 m 5 s", g.timeDurationText.displayText)
        assertEquals("Average 0 m 12 s per question", g.averageTimeDurationText.displayText.toString())
        // 0 is View.VISIBLE. With no global rankings, the list holds only NoRankingsItem.
        assertEquals(0, view.liveRankCtaCardVisibility)
        assertEquals(listOf<RankingItem>(NoRankingsItem), view.allRankingsRecyclerViewData)
        assertEquals(false, view.isPerfectScore)
    }

    @Test
    fun quizAndExamAreRequired() {
        assertEquals("Quiz is required to launch a QuizResultsFragment.",
            assertThrows(IllegalArgumentException::class.java) { vm(emptyMap()) }.message)
        assertEquals("You must have a selected exam to launch a QuizResultsFragment.",
            assertThrows(IllegalArgumentException::class.java) { vm(mapOf("Quiz" to quiz(QuizMode.TIMED, 1, 1)), SelectedExamStore(UserDatastore(prefs))) }.message)
    }

    @Test
    fun gaugeColourThresholdsAndAverageRatio() {
        // average of per-question ratios; a question without counts adds 0 but still counts
        val high = gauge(quiz(QuizMode.QUICK_10, 4, 1), GlobalQuestionMetric(8, 2), GlobalQuestionMetric(1, 3), GlobalQuestionMetric(null, null))
        // The ratios are 8/10 = 0.8, 1/4 = 0.25 and 0 for the null pair, so the average is 1.05 /
        // 3 = 0.35. The score of 4/5 = 0.8 is above 0.75, which gives high colours, and the
        // average lies under the score, so the dot sits over the bar.
        assertEquals(0.35f, high.averageScore, 1e-6f)
        assertEquals(R.color.statsTabGaugeHighScoreStartColor, high.lowerGradientColorRes)
        assertEquals(R.color.quizResultsGaugeDotColorOverBar, high.dotColorRes)
        // exactly 0.75 is medium; an average 0.02 above the score is bordered and over the track
        val medium = gauge(quiz(QuizMode.QUICK_10, 3, 1), GlobalQuestionMetric(77, 23))
        // The score is 3/4 = 0.75, set against an average of 77/100 = 0.77.
        assertEquals(R.color.quizResultsMediumScoreBubbleColor, medium.gaugeScorePercentageTextColorRes)
        assertEquals(R.color.quizResultsGaugeDotColorOverTrack, medium.dotColorRes)
        assertEquals(R.color.quizResultsGaugeDotBorderColor, medium.dotBorderColorRes)
        // exactly 0.5 is low; 0.03 above is no longer bordered
        val low = gauge(quiz(QuizMode.QUICK_10, 1, 1), GlobalQuestionMetric(53, 47))
        // The score is 1/2 = 0.5, set against an average of 53/100 = 0.53.
        assertEquals(R.color.statsTabGaugeLowScoreEndColor, low.upperGradientColorRes)
        assertEquals(android.R.color.transparent, low.dotBorderColorRes)
        // With no metrics the average is 0 rather than a division error.
        assertEquals(0.0f, gauge(quiz(QuizMode.QUICK_10, 1, 1)).averageScore)
        // every question skipped: a score of 0, not a crash
        assertEquals("0", gauge(quiz(QuizMode.TIMED, 0, 0)).percentDisplayText)
    }

    @Test
    fun retakeAndQotdShareNavigation() {
        fun navigate(q: Quiz, action: PendingAction): NavigationEvent {
            val vm = vm(mapOf("Quiz" to q))
            return vm.toNavigationEvent(vm.currentState().copy(pendingAction = action))
        }
        // one minute per ten questions, rounded up, for a timed quiz without a limit
        val timed = (navigate(quiz(QuizMode.TIMED, 20, 5), SimplePendingAction.RETAKE_QUIZ) as RetakeQuiz).params.quiz
        assertEquals(3, timed.timeLimit)
        assertEquals(now, timed.createdAt.dateTime)
        assertEquals((1..25).map { "s$it" }, timed.questionSerials)
        // A limit that is already set, here 7, is kept as it is.
        assertEquals(7, (navigate(quiz(QuizMode.TIMED, 5, 5, timeLimit = 7), SimplePendingAction.RETAKE_QUIZ) as RetakeQuiz).params.quiz.timeLimit)

        val stats = QotdStats(listOf(AnswerStat(Answer(true, emptySet(), "q7"))), QotdSummary(100))
        // The shared quiz is rebuilt from the QOTD stats. Its object id is empty, its single
        // serial comes from the answer stat, and its score comes from the summary.
        val share = (navigate(quiz(QuizMode.QOTD, 0, 1), ShareQotdAction(QotdShare(stats, QotdStatus.CORRECT))) as ShareQotdQuiz).params
        assertEquals(listOf("", "Correct", "q7", 100, true), listOf(share.quiz.objectId, share.qotdSubmitState,
            share.quiz.questionSerials.single(), share.quiz.score, share.isQotdShare))
        // With no pending action, nothing navigates.
        assertEquals(NoNavigation, navigate(quiz(QuizMode.QOTD, 0, 1), SimplePendingAction.NONE))
    }
}
