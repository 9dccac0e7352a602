package com.cyriro.android.api.common

/** What the app offers: every exam version. */
data class AppBundle(@JvmField val exams: List<ExamMetadata>, @JvmField val appName: String = "")
