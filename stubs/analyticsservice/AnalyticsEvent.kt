// Part of the analytics service stand-in (see Analytics.kt): an event as the service takes it.
package analyticsservice

class AnalyticsEvent {
    var eventType: String = ""
    var eventProperties: Map<String, Any?> = emptyMap()
}
