package com.cyriro.android.api.common

import quiz.QuizMode
import quizmodel.ProgressionMode
import quizmodel.QuestionOrder

/** A quiz the user took or is taking: its mode, answers and counts. */
data class Quiz(
    @JvmField val objectId: String,
    @JvmField val createdAt: ParseDate,
    @JvmField val mode: QuizMode,
    @JvmField val numCorrect: Int = 0,
    @JvmField val numIncorrect: Int = 0,
    @JvmField val durationSeconds: Long = 0L,
    @JvmField val answers: List<Answer> = emptyList(),
    @JvmField val progressionMode: ProgressionMode? = null,
    @JvmField val questionSerials: List<String> = emptyList(),
    @JvmField val score: Int = 0,
    @JvmField val questionOrder: QuestionOrder? = null,
    @JvmField val timeLimit: Int = 0
)
