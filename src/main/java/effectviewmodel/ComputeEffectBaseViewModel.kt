/*
 * A StateHolder base whose type parameters put the UI state type U before the effect type E.
 */
package effectviewmodel

import viewmodel.StateHolder

/** Computes an effect and builds a UI state from each state. */
abstract class ComputeEffectBaseViewModel<S : Any, U : Any, E : Any> : StateHolder<S>() {
    abstract fun computeEffect(state: S): E

    abstract fun buildUiState(state: S): U
}
