package kg

/** How answers are revealed in a quiz. */
enum class AnswerRevealMode { AS_I_GO, AT_END }
