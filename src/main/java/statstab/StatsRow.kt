/*
 * A closed set of stats tab rows, each wrapping one model, so a when over StatsRow needs no else.
 * AdRow carries nothing, and AdRowsMapper emits it only for users who are not premium.
 */
package statstab

import quizscores.QuizScores
import statsmodel.StudyProgress
import statsmodel.SubjectAreaProgress
import studyactivity.StudyActivity

/** One row of the stats tab list. */
sealed class StatsRow

data class StudyProgressRow(val progress: StudyProgress) : StatsRow()

data class SubjectAreaRow(val subjects: List<SubjectAreaProgress>) : StatsRow()

data class QuizScoresRow(val scores: QuizScores) : StatsRow()

data class StudyActivityRow(val activity: StudyActivity) : StatsRow()

data class UpgradeRow(val text: String) : StatsRow()

/** A place for an ad. */
object AdRow : StatsRow()
