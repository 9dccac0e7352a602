/*
 * Wraps a supplier so that it is called again on each subscription of the resulting stream.
 */
package reactive

import io.reactivex.rxjava3.core.Observable

/** A value read only when the stream is subscribed. */
class Deferred<T : Any>(private val supplier: () -> T) {
    fun toStream(): Stream<T> = Stream(Observable.fromCallable(supplier))
}
