/*
 * Declares UI-event and view-state mappings and gives subclasses the state stream and an initial
 * setter.
 */
package viewmodel

import io.reactivex.rxjava3.core.Observable

/** Maps each state to a UI event and a view state. */
abstract class UiEventStateViewModel<S : Any, E : Any, V : Any> : StateHolder<S>() {
    abstract fun toUiEvent(state: S): E

    abstract fun toViewState(state: S): V

    protected val stateStore: Observable<S> get() = states

    /**
     * Only another name for setState, so hooks that override it still run.
     */
    protected fun initState(state: S) = setState(state)
}
