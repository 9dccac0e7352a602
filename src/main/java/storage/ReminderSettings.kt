package storage

import common.Weekday
import java.time.LocalTime

/** One kind of reminder as saved: on or off, its days, time, message and exam countdown flag. */
data class ReminderSettings(
    val enabled: Boolean = false,
    val daysOfWeek: Map<Weekday, Boolean> = emptyMap(),
    val qotdReminderTime: LocalTime? = null,
    val message: String = "",
    val includeLimitedTimeOffer: Boolean = false
) {
    /** False until the reminder has been saved with a day or a time. */
    fun isConfigured(): Boolean = daysOfWeek.isNotEmpty() || qotdReminderTime != null
}
