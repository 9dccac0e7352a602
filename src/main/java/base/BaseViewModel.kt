/*
 * Subclasses turn the held state into both an effect and a view state.
 */
package base

import viewmodel.StateHolder

/** Maps each state to an effect and a view state. */
abstract class BaseViewModel<S : Any, V : Any, E : Any> : StateHolder<S>() {
    abstract fun toEffect(state: S): E

    abstract fun toViewState(state: S): V
}
