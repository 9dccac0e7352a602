/*
 * Holds one quiz's setup and progress. Being Serializable, it can be passed whole in a Bundle, as
 * the take-quiz and results screens do. answers, submittedQuestionSerials and selections are vars
 * that the methods below replace with new lists instead of adding to the old ones. Because they
 * are constructor properties, they also take part in equals, hashCode and copy. isFinished is
 * false for a quiz with no question serials, and answers to serials outside questionSerials do not
 * count toward it.
 */
package com.cyriro.android.api.common

import java.time.LocalDateTime
import model.AnswerRevealMode
import model.QuizType
import model.SubmitMode
import quiz.QuizMode
import quizmodel.ProgressionMode
import quizmodel.QuestionOrder
import quiz.Platform

/** A quiz the user took or is taking: its questions by serial, the answers so far, counts and how it is run. */
data class Quiz(
    @JvmField val objectId: String = "",
    @JvmField val createdAt: ParseDate = ParseDate(LocalDateTime.of(1970, 1, 1, 0, 0)),
    @JvmField val platform: Platform? = null,
    @JvmField val examGuid: String? = null,
    @JvmField val mode: QuizMode = QuizMode.QUICK_10,
    @JvmField val numCorrect: Int = 0,
    @JvmField val numIncorrect: Int = 0,
    @JvmField val durationSeconds: Long = 0L,
    @JvmField var answers: List<Answer> = emptyList(),
    /** The backend object the quiz was taken from, such as its mock exam. */
    @JvmField val parsePointer: ParsePointer? = null,
    @JvmField val questionSerials: List<String> = emptyList(),
    @JvmField val progressionMode: ProgressionMode? = null,
    @JvmField val score: Int = 0,
    @JvmField val questionOrder: QuestionOrder? = null,
    @JvmField val timeLimit: Int = 0,
    @JvmField val type: QuizType = QuizType.QUICK_10,
    @JvmField var submittedQuestionSerials: List<String> = emptyList(),
    @JvmField val currentQuestionIndex: Int = 0,
    @JvmField val submitMode: SubmitMode = SubmitMode.MANUAL,
    @JvmField val revealMode: AnswerRevealMode = AnswerRevealMode.AT_END,
    @JvmField val endedAt: LocalDateTime? = null,
    @JvmField val levelUpSubject: String? = null,
    @JvmField val levelUpTopic: String? = null,
    @JvmField val prebuiltQuiz: PrebuiltQuiz? = null,
    @JvmField val elapsedSeconds: Long = 0L,
    @JvmField val isPastDue: Boolean = false,
    /** Each tap in order: question serial, choice id, and whether the app made it. */
    @JvmField var selections: List<Triple<String, String, Boolean>> = emptyList(),
    @JvmField val examVersion: String? = null
) : java.io.Serializable {
    // Appends and never deduplicates: tapping choice b twice on question q1 adds (q1, b, false)
    // twice, so the full order of taps is kept.
    fun recordSelection(questionSerial: String, choiceId: String, isAutomatic: Boolean) {
        selections = selections + Triple(questionSerial, choiceId, isAutomatic)
    }

    // Idempotent: submitting q1 twice leaves it listed once, in the position of its first
    // submission.
    fun submitQuestion(questionSerial: String) {
        if (questionSerial !in submittedQuestionSerials) {
            submittedQuestionSerials = submittedQuestionSerials + questionSerial
        }
    }

    /** Every question has an answer. */
    fun isFinished(): Boolean =
        questionSerials.isNotEmpty() && questionSerials.all { s -> answers.any { it.questionSerial == s } }
}
