/*
 * A Callable that picks one of the API client's three question fetches by a numeric kind and casts
 * the stored request to that fetch's type, so it can be handed to ApiClient.call.
 */
package remote

import com.cyriro.android.api.request.FetchLevelUpQuestionsRequest
import com.cyriro.android.api.request.FetchMockExamQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.api.response.QuestionsResponse
import java.util.concurrent.Callable

/** Fetches questions: a mock exam's (kind 3), a quiz's (kind 10) or a level-up quiz's (kind 11). */
class FetchQuestions(private val kind: Int, private val api: ApiClient, private val request: Any) : Callable<QuestionsResponse> {
    /**
     * Any kind other than 3, 10 or 11 throws, and a request of the wrong type for its kind throws
     * ClassCastException.
     */
    override fun call(): QuestionsResponse = when (kind) {
        3 -> api.fetchMockExamQuestions(request as FetchMockExamQuestionsRequest)
        10 -> api.fetchQuizQuestions(request as FetchQuizQuestionsRequest)
        11 -> api.fetchLevelUpQuestions(request as FetchLevelUpQuestionsRequest)
        else -> throw IllegalArgumentException("Unknown request kind: $kind")
    }
}
