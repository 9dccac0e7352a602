package com.cyriro.android.api.common

import domain.QuizOptions
import domain.QuizOrder
import kg.QuizType
import quiz.Platform
import java.io.Serializable

/** A quiz the user took or is taking, with its answers. */
data class Quiz(
    val id: String,
    val createdAt: ParseDate,
    val platform: Platform,
    val examGuid: String?,
    val type: QuizType,
    val correctCount: Int,
    val incorrectCount: Int,
    val durationSeconds: Long,
    val answers: List<Answer>,
    val parsePointer: ParsePointer?,
    val questionIds: List<String>,
    val questionOrder: QuizOrder? = null,
    val progressionMode: QuizOptions? = null,
    val examVersion: String? = null,
) : Serializable
