/*
 * A plain enum; every question has one of these four types.
 */
package model

/** How a question's choices are picked: one choice, several, one per matching group, or all that apply. */
enum class QuestionType {
    MULTIPLE_CHOICE,
    MULTIPLE_CORRECT,
    MATCHING,
    SELECT_ALL
}
