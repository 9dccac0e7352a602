/*
 * Extends StateHolder with a hook that runs for every state and with a reducer.
 */
package viewmodel

/** Hands each state to handleState and reduces it to the screen's content. */
abstract class ReducingBaseViewModel<S : Any> : StateHolder<S>() {
    abstract fun handleState(state: S)

    abstract fun reduce(state: S): Any

    override fun setState(state: S) {
        super.setState(state)
        // Runs after the state is stored, so currentState() inside handleState already returns the
        // new state.
        handleState(state)
    }
}
