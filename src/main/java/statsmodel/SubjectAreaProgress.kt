package statsmodel

/** Answered and correct counts for one subject area; percent is correct over the subject's questions. */
data class SubjectAreaProgress(
    val subject: String,
    val numQuestions: Int,
    val numAnswered: Int,
    val numCorrect: Int,
    val percent: Int
)
