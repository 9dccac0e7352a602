/*
 * Holds three identical functions that take the question list out of a QuestionsResponse. There is
 * one per request kind, for use with map on a Single.
 */
package remote

import com.cyriro.android.api.common.Question
import com.cyriro.android.api.response.QuestionsResponse
import io.reactivex.rxjava3.functions.Function

/** The questions of the mock exam, level-up and quiz responses. */
object ResponseQuestions {
    @JvmField
    val mockExam = Function<QuestionsResponse, List<Question>> { it.questions }

    @JvmField
    val levelUp = Function<QuestionsResponse, List<Question>> { it.questions }

    @JvmField
    val quiz = Function<QuestionsResponse, List<Question>> { it.questions }
}
