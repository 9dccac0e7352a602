/*
 * A thin wrapper over an RxJava Observable. Each operator delegates to the wrapped observable and
 * wraps the result again, so a chain of calls keeps the Stream type. The one exception is share,
 * which returns a SharedState.
 */
package reactive

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.functions.Consumer
import stream.SharedState

/** A stream of values, handed on to RxJava. */
open class Stream<T : Any>(@JvmField val observable: Observable<T>) : ObservableSource<T> {
    override fun subscribe(observer: Observer<in T>) = observable.subscribe(observer)

    fun onErrorReturnItem(item: T) = Stream(observable.onErrorReturnItem(item))

    fun startWith(item: T) = Stream(observable.startWithItem(item))

    fun doOnNext(action: Consumer<in T>) = Stream(observable.doOnNext(action))

    fun distinctUntilChanged() = Stream(observable.distinctUntilChanged())

    /**
     * With share, subscribers join one upstream subscription while any of them is active. The
     * result is a SharedState rather than a Stream.
     */
    fun share() = SharedState(observable.share())

    companion object {
        @JvmStatic
        fun <T : Any> just(item: T) = Stream(Observable.just(item))

        /** The RxJava observable behind any source. */
        @JvmStatic
        fun <T : Any> of(source: ObservableSource<T>): Observable<T> =
            if (source is Observable<T>) source else Observable.wrap(source)
    }
}
