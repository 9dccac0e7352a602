package base

import io.reactivex.rxjava3.core.Observable
import viewmodel.StateHolder

/** Maps each state to the exam-date schedule prompt and a view state. */
abstract class SchedulePromptBaseViewModel<S : Any, D : Any, V : Any> : StateHolder<S>() {
    abstract fun toSchedulePrompt(state: S): D

    abstract fun buildViewState(state: S): V

    val schedulePrompts: Observable<D> get() = states.map { toSchedulePrompt(it) }

    val viewStates: Observable<V> get() = states.map { buildViewState(it) }
}
