package com.cyriro.android.api.common

import java.io.Serializable

/** The user's answer to one question. */
data class Answer(@JvmField val questionId: String, @JvmField val isCorrect: Boolean) : Serializable
