/*
 * Pairs each reminder weekday with its java.time DayOfWeek, and finds the entry for a given
 * DayOfWeek.
 */
package common

import java.time.DayOfWeek

/** A day of the week that a reminder can be set for. */
enum class Weekday(val dayOfWeek: DayOfWeek) {
    MONDAY(DayOfWeek.MONDAY), TUESDAY(DayOfWeek.TUESDAY), WEDNESDAY(DayOfWeek.WEDNESDAY), THURSDAY(DayOfWeek.THURSDAY),
    FRIDAY(DayOfWeek.FRIDAY), SATURDAY(DayOfWeek.SATURDAY), SUNDAY(DayOfWeek.SUNDAY);

    companion object {
        /**
         * All seven days have an entry, so first always finds one.
         */
        @JvmStatic
        fun fromDayOfWeek(day: DayOfWeek): Weekday = values().first { it.dayOfWeek == day }
    }
}
