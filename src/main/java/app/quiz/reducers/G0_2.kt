package app.quiz.reducers

/** The quiz timer starts (kind 1) when the load timer fires; reviews have no timer. */
class G0_2(private val viewModel: QuizViewModel, private val kind: Int) : bc.g_2<Any, Any> {
    override fun apply(tick: Any): Any {
        val state = viewModel.currentState()
        return if (state.params.isReview) state.timerState else TimerStarting
    }
}
