package domain

/** When answers are shown: after each question, or at the end. */
enum class QuizOrder { AS_I_GO, AT_END }
