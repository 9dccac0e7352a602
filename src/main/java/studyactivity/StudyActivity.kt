package studyactivity

/** The study activity row: quiz and QOTD counts and study time. */
data class StudyActivity(
    val quizCount: String,
    val qotdCount: String,
    val studyTime: String,
    val contentDescription: String
)
