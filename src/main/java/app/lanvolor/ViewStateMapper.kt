/*
 * Serves as an Rx mapping function with two behaviours chosen by mode. Mode 0 turns a click into
 * NoQuestions, StartQuiz or OpenPaywall based on the current state. Any other mode ignores its
 * input and emits the reloaded weakest subject.
 */
package app.lanvolor

import quiz.QuizRequest
import io.reactivex.rxjava3.functions.Function

class ViewStateMapper(
    private val viewModel: ConfigureLanvoLorViewModel,
    private val mode: Int
) : Function<Any, Any> {

    override fun apply(value: Any): Any {
        return when (mode) {
            0 -> {
                val state = viewModel.currentState()
                val subjectScore = state.subjectInfo.subjectScore
                val questionCount = state.selectedQuestionCount
                // A zero count wins even when the user has premium access.
                if (questionCount == 0) {
                    NoQuestions
                } else if (state.hasPremiumAccess) {
                    StartQuiz(QuizRequest(subjectScore.subjectId, questionCount))
                } else {
                    OpenPaywall
                }
            }
            else -> SubjectInfoUpdated(viewModel.subjectRepository.weakestSubject())
        }
    }

}
