package viewmodel

/** Maps each state to an event and a view state. */
abstract class EventBaseViewModel<S : Any, E : Any, V : Any> : StateHolder<S>() {
    abstract fun toEvent(state: S): E

    abstract fun toViewState(state: S): V

    val viewStates: Yb.e_2<V> get() = Yb.e_2(states.map { toViewState(it) })
}
