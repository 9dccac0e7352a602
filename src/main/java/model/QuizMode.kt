package model

/** How a quiz is taken; [value] is the number analytics reports as the quiz mode. */
enum class QuizMode(@JvmField val value: Int) {
    STUDY(0),
    TIMED(1),
    EXAM(2)
}
