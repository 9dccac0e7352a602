package vg

import io.reactivex.rxjava3.core.Observable
import viewmodel.StateHolder

/** Computes an effect and builds a UI state from each state. */
abstract class ComputeEffectBaseViewModel<S : Any, U : Any, E : Any> : StateHolder<S>() {
    abstract fun computeEffect(state: S): E

    abstract fun buildUiState(state: S): U

    val effects: Observable<E> get() = states.map { computeEffect(it) }

    val uiStates: Observable<U> get() = states.map { buildUiState(it) }
}
