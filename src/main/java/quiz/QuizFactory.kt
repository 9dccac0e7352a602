package quiz

import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import domain.QuizOptions
import domain.QuizOrder
import kg.QuizType
import java.time.LocalDateTime
import java.util.UUID

/** Makes new, unanswered quizzes. */
object QuizFactory {
    fun create(
        type: QuizType,
        now: LocalDateTime,
        order: QuizOrder,
        progression: QuizOptions,
        questionIds: List<String> = emptyList()
    ): Quiz = Quiz(
        UUID.randomUUID().toString(), ParseDate(now), Platform.ANDROID, null, type, 0, 0, 0L,
        emptyList(), null, questionIds, order, progression
    )

    fun create(type: QuizType, now: LocalDateTime, examGuid: String?, examVersion: String?): Quiz = Quiz(
        UUID.randomUUID().toString(), ParseDate(now), Platform.ANDROID, examGuid, type, 0, 0, 0L,
        emptyList(), null, emptyList(), examVersion = examVersion
    )
}
