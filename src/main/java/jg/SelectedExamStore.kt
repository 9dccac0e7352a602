package jg

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ExamVersion

/** The exam the user has selected to study. */
class SelectedExamStore(var examData: ExamData? = null) {
    val selectedExam: ExamData? get() = examData

    /** Switches the selected exam to another of its versions. */
    fun select(version: ExamVersion) {
        examData = examData?.let { it.copy(compositeKey = it.compositeKey.copy(version = version)) }
    }

    fun examGuid(): String? = examData?.compositeKey?.examGuid

    fun examVersion(): String? = examData?.version?.number?.toString()
}
