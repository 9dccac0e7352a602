/*
 * Keeps the mutable current session and sends a "Screen Viewed" analytics event that names each
 * shown screen.
 */
package analytics

/** Holds the current session. */
class SessionHolder(@JvmField var session: Session) {
    /** Records that the screen was shown. */
    fun trackScreen(screen: String) = analyticsservice.Analytics.track(analyticsservice.AnalyticsEvent().apply {
        eventType = "Screen Viewed"
        eventProperties = mapOf("screen" to screen)
    })
}
