package viewmodel

/** Maps each state to a UI event and a view state. */
abstract class UiEventStateViewModel<S : Any, E : Any, V : Any> : StateHolder<S>() {
    abstract fun toUiEvent(state: S): E

    abstract fun toViewState(state: S): V

    val events: Yb.e_2<E> get() = Yb.e_2(states.map { toUiEvent(it) })

    val viewStates: Yb.e_2<V> get() = Yb.e_2(states.map { toViewState(it) })

    protected val stateStore: Yb.e_2<S> get() = states

    protected fun initState(state: S) = setState(state)
}
