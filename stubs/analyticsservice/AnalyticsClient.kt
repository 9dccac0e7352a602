// Part of the analytics service stand-in (see Analytics.kt): sends an event through a client.
package analyticsservice

object AnalyticsClient {
    @JvmStatic
    fun track(client: Analytics, event: AnalyticsEvent) = client.track(event)
}
