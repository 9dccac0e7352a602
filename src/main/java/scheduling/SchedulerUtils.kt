package scheduling

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler

object SchedulerUtils {
    /** Runs the request on the scheduler. */
    @JvmStatic
    fun <T : Any> applyScheduler(request: Yb.k_2<T>, scheduler: Scheduler): Yb.k_2<T> = request.i(scheduler)

    /** Runs the completable on the scheduler. */
    @JvmStatic
    fun applyCompletableScheduler(request: Completable, scheduler: Scheduler): Completable =
        request.subscribeOn(scheduler)
}
