package com.cyriro.android.stats.subjectscores

import com.cyriro.android.util.AccessibleText

/** A subject's score as shown: its name, right of answered, a progress bar and the percentage; subjectId names the subject. */
data class SubjectScore(
    val title: String,
    val score: AccessibleText,
    val progress: Int,
    val progressColor: Int,
    val trackColor: Int,
    val percent: AccessibleText,
    val isSelected: Boolean,
    /** Names the subject. */
    @JvmField val subjectId: String = title,
) {
    /** A subject known only by its id, with nothing scored yet. */
    constructor(subjectId: String) : this(subjectId, AccessibleText("", ""), 0, 0, 0, AccessibleText("", ""), false, subjectId)
}
