package model

import com.cyriro.android.api.common.ExamMetadata

/** The exam the user studies for. */
class ExamState(@JvmField var examMetadata: ExamMetadata? = null)
