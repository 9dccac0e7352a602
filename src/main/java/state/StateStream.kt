/*
 * Chooses how subscribers share a source. They either use it as it is, share it live, or share it
 * through replay(n).refCount() so that late subscribers get the last n values.
 */
package state

import io.reactivex.rxjava3.core.Observable

/** A stream of values; when [shared], its subscribers share one upstream and get the last [replay] values. */
class StateStream<T : Any>(source: Observable<T>, shared: Boolean, replay: Int) {
    val values: Observable<T> = when {
        !shared -> source
        replay == 0 -> source.share()
        else -> source.replay(replay).refCount()
    }
}
