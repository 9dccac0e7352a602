package com.cyriro.android.api.common

/** The app's exams. */
data class AppBundle(@JvmField val appName: String, @JvmField val examMetadatas: List<ExamMetadata>)
