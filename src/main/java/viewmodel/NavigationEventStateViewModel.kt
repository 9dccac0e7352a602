/*
 * Declares the navigation event and view state that a subclass derives from each held state.
 */
package viewmodel

/** Maps each state to a view state and a navigation event. */
abstract class NavigationEventStateViewModel<S : Any, V : Any, N : Any> : StateHolder<S>() {
    abstract fun toNavigationEvent(state: S): N

    abstract fun toViewState(state: S): V
}
