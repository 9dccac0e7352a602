/*
 * State and mapping for the exam versions screen. VersionMapper passes the version list on and
 * reduces the chosen exam to its version. The secondary constructor takes a defaults mask: mask 64
 * gives versionOnly false whatever was passed, and mask 0 keeps the passed value.
 */
package versionselection

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ExamVersion

/** The versions tab: the selected exam's versions and the one chosen. */
data class SwitchExamState(
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val selectedExam: ExamData,
    @JvmField val chosenVersion: ExamData?,
    @JvmField val versions: List<ExamMetadata>,
    @JvmField val examBlueprints: List<Any>,
    @JvmField val versionOnly: Boolean = false
) {
    /** The last argument is a defaults mask: bit 6 set means versionOnly takes its default. */
    constructor(title: String, subtitle: String, selectedExam: ExamData, chosenVersion: ExamData?, versions: List<ExamMetadata>,
                examBlueprints: List<Any>, versionOnly: Boolean, defaults: Int) :
        this(title, subtitle, selectedExam, chosenVersion, versions, examBlueprints, if (defaults and 64 != 0) false else versionOnly)
}

data class SwitchExamUi(val versions: List<ExamMetadata>, val chosenVersion: ExamVersion?)

class VersionMapper {
    /**
     * No chosen exam maps to a null version.
     */
    fun map(state: SwitchExamState) = SwitchExamUi(state.versions, state.chosenVersion?.version)
}
