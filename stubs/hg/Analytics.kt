// Stand-in for the analytics service (an outside service that can't be had here): it records each
// event it is given, so that runs and tests can read what the app tracked.
package hg

class Analytics {
    val events = mutableListOf<String>()

    fun track(event: String) {
        events.add(event)
    }
}
