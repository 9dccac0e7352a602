package domain

/** How a quiz moves to the next question: by itself, or when the user asks. */
enum class QuizOptions { AUTOMATIC, MANUAL }
