/*
 * Exposes navigations and view states as mappings over the held state stream.
 */
package viewmodel

import io.reactivex.rxjava3.core.Observable

/** Maps each state to a navigation and a view state. */
abstract class StateViewModel<S : Any, N : Any, V : Any> : StateHolder<S>() {
    abstract fun toNavigation(state: S): N

    abstract fun toViewState(state: S): V

    /**
     * Each getter call builds a new mapped stream, and a subscriber first receives the latest
     * state, mapped.
     */
    val navigations: Observable<N> get() = states.map { toNavigation(it) }

    val viewStates: Observable<V> get() = states.map { toViewState(it) }
}
