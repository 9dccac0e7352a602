/*
 * Carries the resources and date format for study plan text, with a helper that joins exam names
 * with spaces.
 */
package studyplan

import android.content.res.Resources
import com.cyriro.android.api.common.ExamMetadata
import java.time.format.DateTimeFormatter

/** The resources and date format the study plan texts are built with. */
class StudyPlanFormatter(val resources: Resources, val dateFormatter: DateTimeFormatter) {
    /**
     * An empty exam list gives an empty string, and the suffix follows every name, the last one
     * included.
     */
    companion object {
        /** Each exam's name followed by the suffix, e.g. "A. B." or "A (support)". */
        fun join(formatter: StudyPlanFormatter, exams: List<ExamMetadata>, suffix: String) =
            exams.joinToString(" ") { it.name + suffix }
    }
}
