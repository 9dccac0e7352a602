package quizmodel

import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import java.time.LocalDateTime
import quiz.QuizMode

/** A new, unanswered quiz started at [startTime]; remainingTime is its time limit in minutes (0 = none). */
fun createQuiz(
    mode: QuizMode,
    startTime: LocalDateTime,
    questionOrder: QuestionOrder?,
    progressionMode: ProgressionMode,
    remainingTime: Int,
    questions: List<String>
): Quiz = Quiz(
    objectId = "",
    createdAt = ParseDate(startTime),
    mode = mode,
    progressionMode = progressionMode,
    questionSerials = questions,
    questionOrder = questionOrder,
    timeLimit = remainingTime
)
