/*
 * Data of a shared question of the day: the answer stats, a score summary, and a right-or-wrong
 * status with its title.
 */
package quizresultsstate

import com.cyriro.android.api.common.Answer
import com.cyriro.android.itcybersecurity.R

/** A question of the day to share: its stats and whether the answer was right. */
data class QotdShare(val stats: QotdStats, val status: QotdStatus)

data class QotdStats(val answerStats: List<AnswerStat>, val summary: QotdSummary)

data class AnswerStat(val answer: Answer)

data class QotdSummary(val score: Int)

/**
 * Each status holds the string resource id of its title.
 */
enum class QotdStatus(val titleRes: Int) {
    CORRECT(R.string.qotd_status_correct),
    INCORRECT(R.string.qotd_status_incorrect)
}
