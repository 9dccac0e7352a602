package com.cyriro.android.api.common

import java.time.LocalDateTime
import model.AnswerRevealMode
import model.QuizMode
import model.QuizType
import model.SubmitMode

/** A quiz being taken: its questions by serial, the answers so far and how it is run. */
data class Quiz(
    val objectId: String = "",
    val type: QuizType = QuizType.QUICK_10,
    val mode: QuizMode = QuizMode.STUDY,
    val questionSerials: List<String> = emptyList(),
    var answers: List<Answer> = emptyList(),
    var submittedQuestionSerials: List<String> = emptyList(),
    val currentQuestionIndex: Int = 0,
    val submitMode: SubmitMode = SubmitMode.MANUAL,
    val revealMode: AnswerRevealMode = AnswerRevealMode.AT_END,
    val endedAt: LocalDateTime? = null,
    val levelUpSubject: String? = null,
    val levelUpTopic: String? = null,
    val prebuiltQuiz: PrebuiltQuiz? = null,
    val elapsedSeconds: Long = 0L,
    val isPastDue: Boolean = false,
    /** Each tap in order: question serial, choice id, and whether the app made it. */
    var selections: List<Triple<String, String, Boolean>> = emptyList()
) {
    fun recordSelection(questionSerial: String, choiceId: String, isAutomatic: Boolean) {
        selections = selections + Triple(questionSerial, choiceId, isAutomatic)
    }

    fun submitQuestion(questionSerial: String) {
        if (questionSerial !in submittedQuestionSerials) {
            submittedQuestionSerials = submittedQuestionSerials + questionSerial
        }
    }

    /** Every question has an answer. */
    fun isFinished(): Boolean =
        questionSerials.isNotEmpty() && questionSerials.all { s -> answers.any { it.questionSerial == s } }
}
