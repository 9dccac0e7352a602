package quizscores

/** The quiz scores chart: each score 0..1, the date range (or the one quiz's date) and its alt text. */
data class QuizScores(
    val scores: List<Float>,
    val startDate: String,
    val endDate: String,
    val oneQuizDate: String,
    val altText: String
)
