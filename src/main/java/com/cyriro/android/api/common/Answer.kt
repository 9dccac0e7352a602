package com.cyriro.android.api.common

/** The user's answer to one question. */
data class Answer(@JvmField val questionSerial: String, @JvmField val isCorrect: Boolean)
