package examdata

/** A subject's record: questions ever answered right, answered, in all, and right / answered. */
data class SubjectScoreCandidate(
    val subjectName: String,
    val rightCount: Int,
    val answeredCount: Int,
    val questionCount: Int,
    val accuracy: Float,
)
