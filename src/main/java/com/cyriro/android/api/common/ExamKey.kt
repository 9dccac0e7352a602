package com.cyriro.android.api.common

import java.io.Serializable

/** Identifies an exam in the app bundle. */
data class ExamKey(@JvmField val examId: String) : Serializable
