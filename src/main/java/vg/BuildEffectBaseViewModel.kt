package vg

import viewmodel.StateHolder

/** Builds a view state and an effect from each state. */
abstract class BuildEffectBaseViewModel<S : Any, V : Any, E : Any> : StateHolder<S>() {
    abstract fun buildEffect(state: S): E

    abstract fun buildViewState(state: S): V

    val effects: Yb.e_2<E> get() = Yb.e_2(states.map { buildEffect(it) })

    val viewStates: Yb.e_2<V> get() = Yb.e_2(states.map { buildViewState(it) })
}
