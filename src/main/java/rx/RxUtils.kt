/*
 * Helpers that attach error handling to a Single.
 */
package rx

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer

object RxUtils {
    /** The request, with its error handed to the logger. */
    @JvmStatic
    fun <T : Any> withErrorLogging(request: Single<T>, logger: ErrorLogger): Single<T> =
        request.doOnError { logger.log(it) }

    /** Runs the request; a failure goes to the handler and the request then ends with Unit. */
    @JvmStatic
    fun withErrorHandler(request: Single<*>, handler: Consumer<Throwable>): Single<Any> =
        request.map<Any> { it }.onErrorReturn { error ->
            handler.accept(error)
            // Returning Unit turns the failure into a success value, so the caller's chain goes on
            // instead of ending in an error.
            Unit
        }
}
