package quizstart

import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import domain.QuizOptions
import domain.QuizOrder
import java.io.Serializable

/** A build-your-own quiz to start: how many questions, how it runs, and from which subjects and kinds. */
data class QuizStartParams(
    val questionCount: Int,
    val quizOrder: QuizOrder,
    val quizOptions: QuizOptions,
    val categories: List<String>,
    val include: FetchQuizQuestionsRequest.Include,
) : Serializable
