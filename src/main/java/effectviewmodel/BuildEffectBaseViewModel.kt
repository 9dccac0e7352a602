/*
 * A StateHolder base whose type parameters put the view state type before the effect type.
 */
package effectviewmodel

import viewmodel.StateHolder

/** Builds a view state and an effect from each state. */
abstract class BuildEffectBaseViewModel<S : Any, V : Any, E : Any> : StateHolder<S>() {
    abstract fun buildEffect(state: S): E

    abstract fun buildViewState(state: S): V
}
