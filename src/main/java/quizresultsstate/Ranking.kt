/*
 * QuizResultsFormatter.toRankingItems keeps only position and score from these; isHidden, passed
 * and fromQotd are not read there.
 */
package quizresultsstate

/** The user's place among all users, and the national score with its pass mark, for one quiz. */
data class Ranking(val selfRank: SelfRank, val nationalRank: NationalRank, val fromQotd: Boolean)

data class SelfRank(val position: Int, val isHidden: Boolean)

data class NationalRank(val score: Int, val passed: Boolean)
