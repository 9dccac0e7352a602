package com.cyriro.android.api

import com.cyriro.android.api.common.CompositeKey
import java.io.Serializable

/** The exam the user studies for. */
class SelectedExamData {
    /** The selected exam: its name and which version of it. */
    data class ExamData(@JvmField val name: String, @JvmField val compositeKey: CompositeKey) : Serializable
}
