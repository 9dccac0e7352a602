package rx

object RxUtils {
    /** The request, with its error handed to the logger. */
    @JvmStatic
    fun <T : Any> withErrorLogging(request: Yb.k_2<T>, logger: ErrorLogger): Yb.k_2<T> =
        Yb.k_2(request.doOnError { logger.log(it) })
}
