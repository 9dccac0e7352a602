/*
 * Calls onInitialState exactly once, for the first state stored.
 */
package viewmodel

/** Reduces each state to a view state; the first state is handed to onInitialState. */
abstract class ReducingStateViewModel<S : Any, V : Any> : StateHolder<S>() {
    abstract fun onInitialState(state: S)

    abstract fun reduce(state: S): V

    override fun setState(state: S) {
        // Read before storing, because after storing hasState is always true.
        val isFirst = !hasState
        super.setState(state)
        if (isFirst) onInitialState(state)
    }
}
