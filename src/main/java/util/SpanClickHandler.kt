/*
 * A single shared subject through which link-span clicks reach whoever subscribes.
 */
package util

import io.reactivex.rxjava3.subjects.PublishSubject

/** Passes on the clicks on link spans. */
class SpanClickHandler {
    val clicks = PublishSubject.create<LinkSpan>()
}
