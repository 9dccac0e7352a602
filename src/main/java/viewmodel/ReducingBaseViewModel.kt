package viewmodel

import io.reactivex.rxjava3.core.Observable

/** Hands each state to handleState and reduces it to the screen's content. */
abstract class ReducingBaseViewModel<S : Any> : StateHolder<S>() {
    abstract fun handleState(state: S)

    abstract fun reduce(state: S): Any

    override fun setState(state: S) {
        super.setState(state)
        handleState(state)
    }

    val contents: Observable<Any> get() = states.map { reduce(it) }
}
