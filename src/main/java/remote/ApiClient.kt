/*
 * Wraps the question server for the app. The fetch methods call the server synchronously and wrap
 * question lists in a QuestionsResponse. call and execute turn such blocking calls into a Single
 * or a Completable that runs only when subscribed, so the caller picks the thread with
 * subscribeOn. FetchQuestions and FlagQuestion are Callables built on these methods and meant for
 * call.
 */
package remote

import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.request.FetchLevelUpQuestionsRequest
import com.cyriro.android.api.request.FetchMockExamQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.api.request.SubmitKeywordDefinitionVoteRequest
import com.cyriro.android.api.response.QuestionsResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.Callable

/** The app's client of the backend API. */
class ApiClient(private val server: QuestionServer) {
    /** The request as a result, run when subscribed. */
    fun <T : Any> call(request: Callable<T>): Single<T> = Single.fromCallable(request)

    /** The request as a completion, run when subscribed. */
    fun execute(request: () -> Any?): Completable = Completable.fromCallable(request)

    /** The exams the app offers. */
    fun fetchAppBundle(): AppBundle = server.appBundle

    /** All the questions of the exam. */
    fun fetchExamQuestions(examGuid: String): List<Question> = server.questions(examGuid)

    /**
     * The three question fetches differ only in request type and server method; each wraps the
     * server's list in a new QuestionsResponse.
     */
    fun fetchQuizQuestions(request: FetchQuizQuestionsRequest): QuestionsResponse =
        QuestionsResponse(server.quizQuestions(request))

    fun fetchLevelUpQuestions(request: FetchLevelUpQuestionsRequest): QuestionsResponse =
        QuestionsResponse(server.levelUpQuestions(request))

    fun fetchMockExamQuestions(request: FetchMockExamQuestionsRequest): QuestionsResponse =
        QuestionsResponse(server.mockExamQuestions(request))

    fun submitKeywordDefinitionVote(request: SubmitKeywordDefinitionVoteRequest) =
        server.submitKeywordDefinitionVote(request)

    fun flagQuestion(userExamMetadataId: String, serial: String, flag: Boolean) =
        server.flagQuestion(userExamMetadataId, serial, flag)

    /**
     * Returns Any so that the result fits a callable; SubjectRepository calls this inside
     * Single.fromCallable.
     */
    fun submitStatsFeedback(examGuid: String, userId: String, comment: String?): Any =
        server.submitStatsFeedback(examGuid, userId, comment)
}
