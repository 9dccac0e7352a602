/*
 * The immutable quiz screen state and its pages. Every field except params has a default, so a new
 * state starts from the params' quiz with no pages, loading off, the timer stopped, and nothing
 * voted, expanded, shown or flagged.
 */
package app.quiz.reducers

import com.cyriro.android.api.common.KeywordDefinition
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.takequiz.TakeQuizParams
import feedback.Vote

/** One page of the quiz: a question and the definitions of its keywords. */
class QuizPage(
    @JvmField val question: Question,
    @JvmField val keywordDefinitions: List<KeywordDefinition> = question.keywordDefinitions
)

/**
 * QuizViewModel.reduce copies this for each action, and each copy changes only the fields that the
 * action names.
 */
data class QuizState(
    val params: TakeQuizParams,
    val quiz: Quiz = params.quiz,
    val pages: List<QuizPage> = emptyList(),
    val isLoading: Boolean = false,
    val loadError: Throwable? = null,
    val levelUpProgress: Int? = null,
    val timerState: TimerState = TimerStopped,
    val votes: Map<KeywordDefinition, Vote> = emptyMap(),
    val expandedExplanations: Map<String, Boolean> = emptyMap(),
    val keywordPopup: KeywordDefinitionCard? = null,
    val isSubmitted: Boolean = false,
    val flaggedQuestionSerials: List<String> = emptyList()
) {
    /** Questions with at least one selected choice. */
    val answerCount: Int
        get() = quiz.answers.count { it.selectedChoices.isNotEmpty() }

    /**
     * Requires an unsubmitted quiz with at least one question that has a selected choice. For
     * example, three answers with no choices selected give false.
     */
    fun canSubmit(): Boolean = !isSubmitted && answerCount > 0
}
