/*
 * Gathers into one object the resources, preferences, texts and row mappers that the stats tab
 * needs. The strings are read from resources once, at construction. After a locale change they
 * stay as they were until a new instance is built.
 */
package statsmapper

import android.content.res.Resources
import com.cyriro.android.itcybersecurity.R
import java.time.format.DateTimeFormatter
import userdatastore.AppPreferences

/** What the stats tab view model reads to build its rows: texts, formatters and the row mappers. */
class StatsTabMapper(val resources: Resources, val appPreferences: AppPreferences) {
    val examDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy")
    val ofText: String = resources.getString(R.string.stats_tab_of)
    val noScoreContentDescription: String = resources.getString(R.string.stats_tab_header_no_score)
    val studyProgressMapper = StudyProgressMapper(resources)
    val subjectAreaMapper = SubjectAreaMapper()
    val quizScoresMapper = QuizScoresMapper(resources)
    val studyActivityMapper = StudyActivityMapper(resources)
    val adRowsMapper = AdRowsMapper()
}
