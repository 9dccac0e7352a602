package jg

import android.content.SharedPreferences
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamVersion

/** The exam the user studies for, kept in the app's preferences. */
class SelectedExamStore(private val preferences: SharedPreferences) {
    fun currentExam(): ExamData? {
        val guid = preferences.getString(GUID, null) ?: return null
        return ExamData(preferences.getString(NAME, "")!!, CompositeKey(guid, ExamVersion(preferences.getInt(VERSION, 0))))
    }

    fun select(exam: ExamData) {
        preferences.edit().putString(GUID, exam.compositeKey.examGuid).putString(NAME, exam.name)
            .putInt(VERSION, exam.compositeKey.version.number).apply()
    }

    fun examGuid(): String? = currentExam()?.compositeKey?.examGuid

    fun examVersion(): String? = currentExam()?.compositeKey?.version?.number?.toString()

    private companion object {
        const val GUID = "exam_guid"
        const val NAME = "exam_name"
        const val VERSION = "exam_version"
    }
}
