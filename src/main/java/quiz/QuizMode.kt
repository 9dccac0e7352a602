/*
 * value is the ordinal, so adding or reordering constants changes the numbers reported.
 */
package quiz

/** The kind of a quiz; [value] is the number analytics reports as the quiz mode. */
enum class QuizMode {
    QOTD,
    QUICK_10,
    LEGACY_QUIZ,
    MISSED_TEST_QUESTIONS,
    WEAKEST_SUBJECT,
    TIMED,
    BUILD_YOUR_OWN,
    MOCK_EXAM,
    LEVEL_UP,
    Unknown;

    val value: Int get() = ordinal
}
