/*
 * An RxJava function that wraps a load error in a QuestionsLoadFailed action.
 */
package app.quiz.reducers

import io.reactivex.rxjava3.functions.Function

/** A failed question load. */
object LoadErrorMapper : Function<Throwable, Any> {
    override fun apply(error: Throwable): Any = QuestionsLoadFailed(error)
}
