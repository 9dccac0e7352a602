package quizstart

import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import quizmodel.ProgressionMode
import model.AnswerRevealMode
import java.io.Serializable

/** A build-your-own quiz to start: how many questions, how it runs, and from which subjects and kinds. */
data class QuizStartParams(
    val questionCount: Int,
    val quizOrder: AnswerRevealMode,
    val quizOptions: ProgressionMode,
    val categories: List<String>,
    val include: FetchQuizQuestionsRequest.Include,
) : Serializable
