package com.cyriro.android.api

import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamVersion

/** The exam the user studies. */
class SelectedExamData {
    data class ExamData(
        @JvmField val name: String,
        @JvmField val compositeKey: CompositeKey,
        @JvmField val isFree: Boolean,
        @JvmField val version: ExamVersion
    )
}
