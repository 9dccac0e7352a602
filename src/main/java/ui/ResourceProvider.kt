/*
 * Builds the formatters once, at construction, in the default locale. One pattern is shared by the
 * exam card, the study plan and dates in other years; dates in the same year drop the year.
 */
package ui

import android.content.res.Resources
import com.cyriro.android.itcybersecurity.R
import java.time.format.DateTimeFormatter
import studyplan.StudyPlanFormatter

/** The app's resources and the formatters built on them. */
class ResourceProvider(@JvmField val resources: Resources) {
    private val dateFormat = DateTimeFormatter.ofPattern("MMM d, yyyy")

    val examCardFormatter = ExamCardFormatter(resources, dateFormat)

    val studyPlanFormatter = StudyPlanFormatter(resources, dateFormat)

    /** Joins the last two parts of a spoken list. */
    val separator: String get() = resources.getString(R.string.and)

    val sameYearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d")

    val otherYearFormatter: DateTimeFormatter = dateFormat
}
