/*
 * A StateHolder base; unlike its sibling bases, its type parameters put the effect type E before
 * the UI state type U.
 */
package effectviewmodel

import viewmodel.StateHolder

/** Maps each state to an effect and a UI state. */
abstract class StateViewModel<S : Any, E : Any, U : Any> : StateHolder<S>() {
    abstract fun toEffect(state: S): E

    abstract fun toUiState(state: S): U
}
