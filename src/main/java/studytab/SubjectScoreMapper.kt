/*
 * Builds a subject's score row in fixed colours: a right/answered fraction and a whole percentage,
 * each with a spoken form taken from string resources.
 */
package studytab

import android.content.res.Resources
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.cyriro.android.util.AccessibleText
import examdata.SubjectScoreCandidate
import kotlin.math.roundToInt

/** Shows a subject's record as a score. */
class SubjectScoreMapper(private val resources: Resources) {
    fun toSubjectScore(candidate: SubjectScoreCandidate, selected: Boolean): SubjectScore {
        // The counts become strings once, so the shown "7/10" and its spoken format use the same
        // digits.
        val right = candidate.rightCount.toString()
        val answered = candidate.answeredCount.toString()
        // Accuracy is scaled, then rounded: 0.876 gives 87.6 and then 88.
        val percent = (candidate.accuracy * 100).roundToInt()
        return SubjectScore(
            candidate.subjectName,
            AccessibleText("$right/$answered", resources.getString(R.string.stats_tab_subject_score_num_correct_content_desc, right, answered)),
            percent,
            R.color.study_correct,
            R.color.study_subject_score_track,
            AccessibleText("$percent %", resources.getString(R.string.study_tab_subject_score_percent, percent)),
            selected
        )
    }
}
