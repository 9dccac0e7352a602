/*
 * Gives the mock exam results message a fixed preference key, and makes it eligible only when the
 * results were opened from a quiz.
 */
package common

import com.cyriro.android.api.common.Quiz
import messages.MessageConfig

/** The live-rank message on mock exam results: shown right after taking a mock exam. */
class MockExamResultsMessageConfig(val quiz: Quiz, val openedFromQuiz: Boolean) : MessageConfig {
    override val key = "MockExamResultsMessage"
    override val eligible get() = openedFromQuiz
}
