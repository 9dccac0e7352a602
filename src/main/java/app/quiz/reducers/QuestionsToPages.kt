/*
 * An RxJava function that turns loaded questions into a QuestionsLoaded action with one page per
 * question.
 */
package app.quiz.reducers

import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import io.reactivex.rxjava3.functions.Function

/**
 * The loaded questions as the quiz's pages, in order. A quiz without serials takes the
 * loaded questions' serials.
 */
class QuestionsToPages(private val viewModel: QuizViewModel, private val quiz: Quiz) : Function<Any, Any> {
    override fun apply(loaded: Any): Any {
        // The cast is unchecked. A value that is not a list throws here, but a list of other items
        // fails only when an element is read.
        @Suppress("UNCHECKED_CAST")
        val questions = loaded as List<Question>
        // Existing serials are kept even if they differ from the loaded ones. For example, an
        // empty list with loaded questions A and B becomes [A, B].
        val serials = quiz.questionSerials.ifEmpty { questions.map { it.serial } }
        return QuestionsLoaded(quiz.copy(questionSerials = serials), questions.map { QuizPage(it) })
    }
}
