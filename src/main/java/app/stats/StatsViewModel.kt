/*
 * Holds the stats state, seeded at construction with the clock's current time and defaults
 * elsewhere. It keeps its sources as public fields and derives a dialog stream from the states.
 */
package app.stats

import util.CurrentDateTimeWrapper
import util.SpanClickHandler
import viewmodel.StateHolder
import io.reactivex.rxjava3.core.Observable

/** The stats screen's state, starting from today with no data, and the sources the presenter folds in. */
class StatsViewModel(
    val purchaseManager: PurchaseManager,
    val userDataManager: UserDataManager,
    val examDateActionFactory: ExamDateActionFactory,
    val clock: CurrentDateTimeWrapper,
    val spanClickHandler: SpanClickHandler
) : StateHolder<StatsState>() {
    /**
     * Seeding here gives StatsReducer a current state to copy from before any intent arrives.
     */
    init {
        setState(StatsState(today = clock.now()))
    }

    /** The dialog each state asks for, once per change. */
    val dialogActions: Observable<DialogAction>
        get() = states.map { it.dialog }.distinctUntilChanged()
}

/** Makes the exam-date button's actions; the prompt-shown flag lives in [preferences]. */
class ExamDateActionFactory(val preferences: Any)
