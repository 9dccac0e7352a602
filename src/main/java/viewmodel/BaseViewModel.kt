/*
 * Declares the two mappings that a subclass supplies for each state it holds.
 */
package viewmodel

/** Maps each state to a state event and a UI state. */
abstract class BaseViewModel<S : Any, E : Any, U : Any> : StateHolder<S>() {
    abstract fun onStateEvent(state: S): E

    abstract fun buildUiState(state: S): U
}
