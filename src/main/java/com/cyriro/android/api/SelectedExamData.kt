package com.cyriro.android.api

import android.content.SharedPreferences
import com.cyriro.android.api.common.ExamKey

/** The exam the user has chosen, kept in the app's preferences. */
class SelectedExamData(private val preferences: SharedPreferences) {
    /** A chosen exam; selectionKey matches the exam's metadata. */
    data class ExamData(@JvmField val selectionKey: ExamKey, @JvmField val examName: String) : java.io.Serializable {
        constructor(selectionKey: ExamKey) : this(selectionKey, selectionKey.examId)

        constructor(examName: String) : this(ExamKey(examName), examName)
    }
}
