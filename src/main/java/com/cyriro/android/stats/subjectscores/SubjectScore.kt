package com.cyriro.android.stats.subjectscores

import com.cyriro.android.util.AccessibleText

/** A subject's score as shown: its name, right of answered, a progress bar and the percentage. */
data class SubjectScore(
    val title: String,
    val score: AccessibleText,
    val progress: Int,
    val progressColor: Int,
    val trackColor: Int,
    val percent: AccessibleText,
    val isSelected: Boolean,
)
