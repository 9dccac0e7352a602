package statsmodel

/** The study progress row: how much of the counted question bank was answered. */
data class StudyProgress(
    val title: String,
    val progress: Int,
    val questionBankLabel: String,
    val numQuestions: String,
    val numAnswered: String,
    val numUnanswered: String,
    val showLocked: Boolean,
    val numLockedAnswered: String
)
