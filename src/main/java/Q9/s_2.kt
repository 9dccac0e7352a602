package Q9

import app.stats.StatsState
import app.stats.StatsViewModel
import app.stats.a0_2

/** Folds a time or exam-date update into the view model's current state. Kind 23 is the only kind. */
class s_2(private val kind: Int, private val viewModel: StatsViewModel) : bc.c_2<StatsState, Any, StatsState> {
    override fun apply(state: StatsState, update: Any): StatsState = a0_2(viewModel).apply(state, update)
}
