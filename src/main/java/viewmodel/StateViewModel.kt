package viewmodel

/** Maps each state to a navigation and a view state. */
abstract class StateViewModel<S : Any, N : Any, V : Any> : StateHolder<S>() {
    abstract fun toNavigation(state: S): N

    abstract fun toViewState(state: S): V

    val navigations: Yb.e_2<N> get() = Yb.e_2(states.map { toNavigation(it) })

    val viewStates: Yb.e_2<V> get() = Yb.e_2(states.map { toViewState(it) })
}
