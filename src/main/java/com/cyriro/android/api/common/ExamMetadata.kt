package com.cyriro.android.api.common

/** An exam. */
data class ExamMetadata(@JvmField val compositeKey: CompositeKey)
