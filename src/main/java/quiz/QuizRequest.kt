package quiz

/** A quiz to start: up to questionCount questions of the subject. */
data class QuizRequest(@JvmField val subjectId: String, @JvmField val questionCount: Int)
