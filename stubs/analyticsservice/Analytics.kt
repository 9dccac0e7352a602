// Stand-in for the analytics service (an outside service that can't be had here): it records each
// event it is given, so that runs and tests can read what the app tracked.
package analyticsservice

class Analytics {
    val events = mutableListOf<String>()

    /** The events given with their properties, in order. */
    val trackedEvents = mutableListOf<AnalyticsEvent>()

    fun track(event: String) {
        events.add(event)
    }

    fun track(event: AnalyticsEvent) {
        track(event.eventType)
        trackedEvents.add(event)
    }

    fun trackScreen(screen: String) = track(AnalyticsEvent().apply {
        eventType = "Screen Viewed"
        eventProperties = mapOf("screen" to screen)
    })

    fun viewConfigureLanvoLorQuiz() = track("Viewed Configure Weakest Subject Quiz")

    companion object {
        /** The app's analytics client. */
        @JvmField
        val client = Analytics()

        fun track(event: AnalyticsEvent) = client.track(event)
    }
}
