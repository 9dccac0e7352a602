/*
 * Declares the event and view-state mappings over the held states.
 */
package viewmodel

import io.reactivex.rxjava3.core.Observable

/** Maps each state to an event and a view state. */
abstract class EventBaseViewModel<S : Any, E : Any, V : Any> : StateHolder<S>() {
    abstract fun toEvent(state: S): E

    abstract fun toViewState(state: S): V

    /**
     * Maps per subscriber; a new subscriber first receives the latest state, mapped.
     */
    val viewStates: Observable<V> get() = states.map { toViewState(it) }
}
