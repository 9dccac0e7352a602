/*
 * Reads the selected exam through the user data store on every access, with no cache, so it always
 * follows the stored choice and the loaded bundle.
 */
package userdatastore

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.ExamVersion

/** The exam the user has selected to study, as the user data store keeps it. */
class SelectedExamStore(private val datastore: UserDatastore) {
    val examData: ExamData? get() = datastore.examData()

    val selectedExam: ExamData? get() = examData

    /** Switches the selected exam to another of its versions. */
    fun select(version: ExamVersion) = datastore.selectVersion(version)

    fun examGuid(): String? = examData?.compositeKey?.examGuid

    /**
     * Null when no exam is selected or the exam has no version number.
     */
    fun examVersion(): String? = examData?.version?.number?.toString()
}
