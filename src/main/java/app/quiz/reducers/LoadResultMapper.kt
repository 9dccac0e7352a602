/*
 * Casts each load result to QuizAction; a result that is not an action throws ClassCastException.
 */
package app.quiz.reducers

import io.reactivex.rxjava3.functions.Function

/** Each load result as the action that the view model reduces. */
object LoadResultMapper : Function<Any, Any> {
    override fun apply(result: Any): Any = result as QuizAction
}
