package hg

/** The program's analytics: records each event it is given for the analytics service. */
class Analytics {
    val events = mutableListOf<String>()

    fun track(event: String) {
        events.add(event)
    }
}
