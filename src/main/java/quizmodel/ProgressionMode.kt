package quizmodel

/** Whether a quiz moves on by itself after an answer or waits for the user. */
enum class ProgressionMode { AUTOMATIC, MANUAL }
