/*
 * Turns quiz results data into the text, colours and durations of the results screen. The date
 * formatters and localized strings are built once per instance from the given Resources, so they
 * keep the locale that was current at construction. Mode titles and colours map each QuizMode to a
 * resource id. Durations pick an hour form or a minute form, and the companion turns rankings into
 * list rows.
 */
package formatting

import android.content.res.Resources
import charts.MockExamChartBuilder
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.util.AccessibleText
import java.time.format.DateTimeFormatter
import quiz.QuizMode
import quizmodel.HoursMinutesSeconds
import quizresultsstate.Ranking
import quizresultsstate.RankingItem
import quizresultsstate.RankingRowItem
import util.CurrentDateTimeWrapper

/** Texts, formats and the clock of the quiz results screen. */
class QuizResultsFormatter(val resources: Resources, val dateTimeWrapper: CurrentDateTimeWrapper) {
    /**
     * The two date patterns differ only in the appended four-digit year; ofPattern without a
     * locale takes the default locale for month names.
     */
    val sameYearDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d")
    val otherYearDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy")
    /**
     * Twelve-hour clock with an AM/PM marker and no leading zero on the hour.
     */
    val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a")
    val atText: String = resources.getString(R.string.quiz_results_at)
    val outOfText: String = resources.getString(R.string.quiz_results_out_of)
    val averageScoreSuffix: String = resources.getString(R.string.quiz_results_average_score_suffix)
    val averageTimePrefix: String = resources.getString(R.string.quiz_results_average_time_prefix)
    val perQuestionSuffix: String = resources.getString(R.string.quiz_results_per_question_suffix)
    val chartBuilder = MockExamChartBuilder()

    /**
     * An exhaustive when with no else branch, so a new QuizMode constant does not compile until it
     * gets a title here.
     */
    fun QuizMode.titleRes(): Int = when (this) {
        QuizMode.QOTD -> R.string.quiz_mode_qotd
        QuizMode.QUICK_10 -> R.string.quiz_mode_quick_10
        QuizMode.LEGACY_QUIZ -> R.string.quiz_mode_legacy
        QuizMode.MISSED_TEST_QUESTIONS -> R.string.quiz_mode_missed_questions
        QuizMode.WEAKEST_SUBJECT -> R.string.quiz_mode_weakest_subject
        QuizMode.TIMED -> R.string.quiz_mode_timed
        QuizMode.BUILD_YOUR_OWN -> R.string.quiz_mode_byo
        QuizMode.MOCK_EXAM -> R.string.quiz_mode_mock_exam
        QuizMode.LEVEL_UP -> R.string.quiz_mode_level_up
        QuizMode.Unknown -> R.string.quiz_mode_unknown
    }

    /**
     * Only four modes get their own colour; every other mode, including LEGACY_QUIZ and Unknown,
     * falls to the shared quiz colour.
     */
    fun QuizMode.colorRes(): Int = when (this) {
        QuizMode.QOTD -> R.color.quizModeQotd
        QuizMode.MOCK_EXAM -> R.color.quizModeMockExam
        QuizMode.TIMED -> R.color.quizModeTimed
        QuizMode.LEVEL_UP -> R.color.quizModeLevelUp
        else -> R.color.quizModeQuiz
    }

    /** "1 h 2 m 5 s", or "2 m 5 s" under an hour; the spoken text spells the units out after the prefix. */
    fun formatDuration(duration: HoursMinutesSeconds, durationA11yPrefixString: String?): AccessibleText {
        // Destructures in the data class's component order h, m, s. With h = 0, m = 2 and s = 5,
        // the minute-and-second strings are used, so the hour is dropped from both the shown and
        // the spoken text; a negative h takes that path too.
        val (h, m, s) = duration
        val text = if (h > 0) resources.getString(R.string.duration_h_m_s, h, m, s) else resources.getString(R.string.duration_m_s, m, s)
        val spoken = if (h > 0) resources.getString(R.string.duration_h_m_s_a11y, h, m, s) else resources.getString(R.string.duration_m_s_a11y, m, s)
        // A null prefix leaves the spoken text alone; otherwise the prefix and one space go in
        // front of it.
        return AccessibleText(text, if (durationA11yPrefixString == null) spoken else "$durationA11yPrefixString $spoken")
    }

    companion object {
        /**
         * Each ranking becomes one row of the user's position and the national score. isHidden,
         * passed and fromQotd are dropped, and an empty list maps to an empty list with no
         * placeholder item.
         */
        fun toRankingItems(rankings: List<Ranking>): List<RankingItem> =
            rankings.map { RankingRowItem(it.selfRank.position, it.nationalRank.score) }
    }
}
