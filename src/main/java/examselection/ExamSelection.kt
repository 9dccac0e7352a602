/*
 * Models the exam switch tab: a mapper lists the bundle's exams, the selection holds the current
 * exam and any exam chosen instead, and the UI class carries the ids needed to draw them.
 */
package examselection

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ExamMetadata

/** The exams of the bundle, one entry an exam. */
class ExamBundleMapper(private val appBundle: AppBundle) {
    /**
     * distinctBy keeps the first exam met for each exam id, in bundle order, so later entries with
     * the same id are dropped.
     */
    fun exams(): List<ExamMetadata> = appBundle.exams.distinctBy { it.version.examId }
}

/** The switch tab: the selected exam and the one chosen to switch to. */
data class ExamSelection(
    @JvmField val selectedExam: ExamData,
    @JvmField val mapper: ExamBundleMapper,
    @JvmField val examBlueprints: List<Any>,
    @JvmField val chosenExam: ExamData?
) {
    /** The last argument is a defaults mask: bit 3 set means nothing is chosen yet. */
    constructor(selectedExam: ExamData, mapper: ExamBundleMapper, examBlueprints: List<Any>, defaults: Int) :
        this(selectedExam, mapper, examBlueprints, null)
}

data class ExamSelectionUi(val exams: List<ExamMetadata>, val selectedExamId: String, val chosenExamId: String?)
