/*
 * Builds new quizzes with a random UUID as the id, the given time and the Android platform.
 */
package quiz

import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.Quiz
import java.time.LocalDateTime
import java.util.UUID
import model.AnswerRevealMode
import quizmodel.ProgressionMode

/** Makes new, unanswered quizzes. */
object QuizFactory {
    /**
     * With no question ids, the quiz starts with an empty question list.
     */
    fun create(
        mode: QuizMode,
        now: LocalDateTime,
        revealMode: AnswerRevealMode,
        progressionMode: ProgressionMode,
        questionIds: List<String> = emptyList()
    ): Quiz = Quiz(
        UUID.randomUUID().toString(), ParseDate(now), Platform.ANDROID, mode = mode, questionSerials = questionIds,
        revealMode = revealMode, progressionMode = progressionMode
    )

    /**
     * This overload sets exam guid and version and passes no reveal mode, progression mode or
     * questions.
     */
    fun create(mode: QuizMode, now: LocalDateTime, examGuid: String?, examVersion: String?): Quiz = Quiz(
        UUID.randomUUID().toString(), ParseDate(now), Platform.ANDROID, examGuid, mode, examVersion = examVersion
    )
}
