/*
 * Only the premium flag matters here: the questions and quizzes are ignored. Free users get one
 * AdRow and premium users get none.
 */
package statsmapper

import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import statstab.AdRow
import statstab.StatsRow

/** The ad rows at the end of the stats tab: one ad, none for premium users. */
class AdRowsMapper {
    class AdRows(val rows: List<StatsRow>)

    fun buildAdRows(questions: List<Question>, quizzes: List<Quiz>, premium: Boolean): AdRows =
        AdRows(if (premium) emptyList() else listOf(AdRow))
}
