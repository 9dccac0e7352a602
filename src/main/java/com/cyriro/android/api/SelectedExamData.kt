package com.cyriro.android.api

import android.content.SharedPreferences
import com.cyriro.android.api.common.ExamKey
import com.cyriro.android.api.common.ExamMetadata

/** The exam the user has chosen, kept in the app's preferences. */
class SelectedExamData(private val preferences: SharedPreferences) {
    /** The metadata of the chosen exam; null until one is chosen. */
    @JvmField
    var examMetadata: ExamMetadata? = null

    /** A chosen exam; selectionKey matches the exam's metadata. */
    data class ExamData(@JvmField val selectionKey: ExamKey, @JvmField val examName: String) : java.io.Serializable {
        constructor(selectionKey: ExamKey) : this(selectionKey, selectionKey.examId)

        constructor(examName: String) : this(ExamKey(examName), examName)
    }
}
