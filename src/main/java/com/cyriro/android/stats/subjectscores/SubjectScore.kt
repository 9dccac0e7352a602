package com.cyriro.android.stats.subjectscores

/** How the user scores in one subject of the exam; subjectId names the subject. */
data class SubjectScore(@JvmField val subjectId: String)
