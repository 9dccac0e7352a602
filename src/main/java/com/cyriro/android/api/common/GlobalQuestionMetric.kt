package com.cyriro.android.api.common

/** How often all users answered one question correctly and incorrectly. */
data class GlobalQuestionMetric(@JvmField val correctCount: Int?, @JvmField val incorrectCount: Int?)
