/*
 * Maps a load-timer tick to TimerStarting, except in review mode, where the current timer state is
 * returned unchanged.
 */
package app.quiz.reducers

import io.reactivex.rxjava3.functions.Function

/** The quiz timer starts when the load timer fires; reviews have no timer. */
class TimerStartMapper(private val viewModel: QuizViewModel) : Function<Any, Any> {
    override fun apply(tick: Any): Any {
        val state = viewModel.currentState()
        return if (state.params.isReview) state.timerState else TimerStarting
    }
}
