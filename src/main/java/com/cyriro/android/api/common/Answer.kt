package com.cyriro.android.api.common

/** The choices selected for one question and whether they are right. */
data class Answer(
    val isCorrect: Boolean,
    val selectedChoices: Set<String>,
    val questionSerial: String
)
