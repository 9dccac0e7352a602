package stream

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import reactive.Stream

/** Each value of the source passed through the mapper. */
class MapOperator<T : Any, R : Any>(source: ObservableSource<T>, mapper: Function<in T, out R>, flags: Int) :
    Stream<R>(Stream.of(source).map(mapper))
