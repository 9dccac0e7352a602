/*
 * A StateHolder base whose subclasses must supply both mappings for every held state.
 */
package effectviewmodel

import viewmodel.StateHolder

/** Maps each state to an effect and a view state. */
abstract class BaseViewModel<S : Any, V : Any, E : Any> : StateHolder<S>() {
    abstract fun mapEffect(state: S): E

    abstract fun mapViewState(state: S): V
}
