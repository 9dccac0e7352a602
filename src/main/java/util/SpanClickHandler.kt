package util

/** Passes on the clicks on link spans. */
class SpanClickHandler {
    val clicks = rc.f_2<LinkSpan>()
}
