package ui

import android.content.res.Resources
import java.time.format.DateTimeFormatter
import studyplan.StudyPlanFormatter

/** The app's resources and the formatters built on them. */
class ResourceProvider(@JvmField val resources: Resources) {
    private val dateFormat = DateTimeFormatter.ofPattern("MMM d, yyyy")

    val examCardFormatter = ExamCardFormatter(resources, dateFormat)

    val studyPlanFormatter = StudyPlanFormatter(resources, dateFormat)
}
