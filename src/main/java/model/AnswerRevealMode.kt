/*
 * QuizFactory.create takes one of these as a new quiz's revealMode.
 */
package model

/** When the correct answers are shown: after each question or at the end. */
enum class AnswerRevealMode {
    AS_I_GO,
    AT_END
}
