/*
 * Gives the quiz results message its own fixed preference key, and makes it eligible only when the
 * results were opened from a quiz.
 */
package common

import com.cyriro.android.api.common.Quiz
import messages.MessageConfig

/** The live-rank message on quiz results: shown right after taking a quiz. */
class QuizResultsMessageConfig(val quiz: Quiz, val openedFromQuiz: Boolean) : MessageConfig {
    override val key = "QuizResultsMessage"
    override val eligible get() = openedFromQuiz
}
