package viewmodel

import io.reactivex.rxjava3.core.Observable

/** Maps each state to a view state and a navigation event. */
abstract class NavigationEventStateViewModel<S : Any, V : Any, N : Any> : StateHolder<S>() {
    abstract fun toNavigationEvent(state: S): N

    abstract fun toViewState(state: S): V

    val navigationEvents: Observable<N> get() = states.map { toNavigationEvent(it) }

    val viewStates: Observable<V> get() = states.map { toViewState(it) }
}
