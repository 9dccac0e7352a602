package viewmodel

import io.reactivex.rxjava3.core.Observable

/** Maps each state to a state event and a UI state. */
abstract class BaseViewModel<S : Any, E : Any, U : Any> : StateHolder<S>() {
    abstract fun onStateEvent(state: S): E

    abstract fun buildUiState(state: S): U

    val events: Observable<E> get() = states.map { onStateEvent(it) }

    val uiStates: Observable<U> get() = states.map { buildUiState(it) }
}
