/*
 * Rows carry a position and a score. The four placeholders match, by name, the all, passed, not
 * passed and QOTD ranking lists of QuizResultsViewState.
 */
package quizresultsstate

/** A line of a rankings list, or the placeholder of an empty list. */
sealed class RankingItem

data class RankingRowItem(val position: Int, val score: Int) : RankingItem()

object NoRankingsItem : RankingItem()

object NoPassedRankingsItem : RankingItem()

object NoNotPassedRankingsItem : RankingItem()

object NoQotdRankingsItem : RankingItem()
