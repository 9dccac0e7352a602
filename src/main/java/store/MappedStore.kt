/*
 * Maps each source state as it is read and hides the result, so readers get only a plain
 * Observable of mapped states.
 */
package store

import io.reactivex.rxjava3.core.Observable

/** A read-only view of a store's states, each passed through the mapper. */
class MappedStore<S : Any, R : Any>(private val source: Observable<S>, private val mapper: (S) -> R, flags: Int) {
    fun build() = this

    fun asReadOnly(): Observable<R> = source.map(mapper).hide()
}
