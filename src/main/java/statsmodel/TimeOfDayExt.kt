/*
 * An extension on TimeOfDay's companion that sorts a time by its hour: 11:59 gives MORNING, 12:00
 * gives AFTERNOON and 18:00 gives EVENING.
 */
package statsmodel

import java.time.LocalDateTime
import util.TimeOfDay

/** Morning until noon, afternoon until 6 pm, then evening. */
fun TimeOfDay.Companion.fromLocalDateTime(time: LocalDateTime): TimeOfDay = when {
    time.hour < 12 -> TimeOfDay.MORNING
    time.hour < 18 -> TimeOfDay.AFTERNOON
    else -> TimeOfDay.EVENING
}
