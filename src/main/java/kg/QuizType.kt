package kg

/** The kinds of quiz; the study tab picks its setup by this declaration order. */
enum class QuizType {
    QOTD, QUICK_10, SUBJECT, MISSED_QUESTIONS, WEAKEST_SUBJECT, TIMED, BYO, MOCK_EXAM, REVIEW, SHARED
}
