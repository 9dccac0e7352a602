/*
 * Keeps view-model state in a BehaviorSubject. setState remembers the very first state and emits
 * each one, and readers get the latest state or the stream of states.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.core.Observable

/**
 * The state every view model base keeps: the current state, the first one it was given, and the
 * stream of states that the bases map into view states and effects.
 */
abstract class StateHolder<S : Any> : ViewModel() {
    /**
     * A BehaviorSubject replays the latest state to each new subscriber.
     */
    private val subject = BehaviorSubject.create<S>()

    @JvmField
    val states: Observable<S> = subject.hide()

    private var first: S? = null

    val initialState: S
        get() = first ?: throw IllegalStateException("No state set yet.")

    open fun setState(state: S) {
        // Only the first state is recorded; later states never replace it.
        if (first == null) first = state
        subject.onNext(state)
    }

    protected val hasState: Boolean
        get() = subject.hasValue()

    /**
     * Throws until setState has run once; getState() is simply this same call.
     */
    fun currentState(): S = subject.value ?: throw IllegalStateException("No state set yet.")

    fun getState(): S = currentState()
}
