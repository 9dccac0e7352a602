package com.cyriro.android.api.common

/** The choices selected for one question and whether they are right. */
data class Answer(
    @JvmField val isCorrect: Boolean,
    @JvmField val selectedChoices: Set<String> = emptySet(),
    @JvmField val questionSerial: String
) : java.io.Serializable
