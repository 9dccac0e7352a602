/*
 * Wraps subscribeOn, so the subscription runs on the given scheduler. For requests built with
 * fromCallable, the blocking call itself runs there too.
 */
package scheduling

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

object SchedulerUtils {
    /** Runs the request on the scheduler. */
    @JvmStatic
    fun <T : Any> applyScheduler(request: Single<T>, scheduler: Scheduler): Single<T> = request.subscribeOn(scheduler)

    /** Runs the completable on the scheduler. */
    @JvmStatic
    fun applyCompletableScheduler(request: Completable, scheduler: Scheduler): Completable =
        request.subscribeOn(scheduler)
}
