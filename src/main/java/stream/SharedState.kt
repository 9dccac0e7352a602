package stream

import io.reactivex.rxjava3.core.Observable
import reactive.Stream

/** A stream that all its subscribers share. */
class SharedState<T : Any>(observable: Observable<T>) : Stream<T>(observable)
