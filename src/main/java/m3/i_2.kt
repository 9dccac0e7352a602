package m3

import app.quiz.reducers.QuestionsLoaded
import app.quiz.reducers.QuizPage
import app.quiz.reducers.QuizViewModel
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz

/**
 * The loaded questions (kind 3) as the quiz's pages, in order. A quiz without serials takes the
 * loaded questions' serials.
 */
class i_2(private val viewModel: QuizViewModel, private val quiz: Quiz, private val kind: Int) : bc.g_2<Any, Any> {
    override fun apply(loaded: Any): Any {
        @Suppress("UNCHECKED_CAST")
        val questions = loaded as List<Question>
        val serials = quiz.questionSerials.ifEmpty { questions.map { it.serial } }
        return QuestionsLoaded(quiz.copy(questionSerials = serials), questions.map { QuizPage(it) })
    }
}
