/*
 * Each constant fixes its own mode number, so reordering the constants keeps the reported numbers.
 */
package model

/** The kinds of quiz. [mode] is the number analytics reports for the kind. */
enum class QuizType(@JvmField val mode: Int) {
    QOTD(0),
    QUICK_10(1),
    TIMED(2),
    LEVEL_UP(3),
    MOCK_EXAM(4),
    BUILD_YOUR_OWN(5),
    WEAKEST_SUBJECT(6),
    PREVIEW(7)
}
