package com.cyriro.android.api.common

/** What the user set for the selected exam. */
data class UserExamMetadata(@JvmField val examDate: ParseDate?, @JvmField val disabledSubjects: List<String>? = null)
