/*
 * Keeps the quiz list API. maxQuestions turns the setup's question count into a float, so 25
 * questions give 25.0 and none give 0.0.
 */
package byoquiz

import quizlist.QuizListApi

/** The quiz setup's subject list and question limits. */
class QuizConfigRepository(@JvmField val quizApi: QuizListApi) {
    companion object {
        /** The most questions a quiz can have: every question the setup yields. */
        @JvmStatic
        fun maxQuestions(state: ConfigureByoQuizUiState): Float = state.questions.size.toFloat()
    }
}
