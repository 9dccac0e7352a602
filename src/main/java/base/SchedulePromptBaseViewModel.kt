/*
 * Subclasses derive the schedule prompt and the view state from the same held state S.
 */
package base

import viewmodel.StateHolder

/** Maps each state to the exam-date schedule prompt and a view state. */
abstract class SchedulePromptBaseViewModel<S : Any, D : Any, V : Any> : StateHolder<S>() {
    abstract fun toSchedulePrompt(state: S): D

    abstract fun buildViewState(state: S): V
}
