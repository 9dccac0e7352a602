package base

import viewmodel.StateHolder

/** Maps each state to an effect and a view state. */
abstract class BaseViewModel<S : Any, V : Any, E : Any> : StateHolder<S>() {
    abstract fun toEffect(state: S): E

    abstract fun toViewState(state: S): V

    val effects: Yb.e_2<E> get() = Yb.e_2(states.map { toEffect(it) })

    val viewStates: Yb.e_2<V> get() = Yb.e_2(states.map { toViewState(it) })
}
