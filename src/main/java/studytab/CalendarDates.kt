/*
 * Gives the calendar week around a date, starting on the first weekday of the device's default
 * locale.
 */
package studytab

import android.content.res.Resources
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.WeekFields
import java.util.Locale

/** The study calendar's week and how its dates are spoken. */
class CalendarDates(val resources: Resources, val dateFormatter: DateTimeFormatter) {
    /** The seven days of [date]'s week; the default locale decides the first day. */
    fun weekDays(date: LocalDate): List<LocalDate> {
        // Field value 1 is the locale's first day, so with Sunday first a Wednesday moves back
        // three days.
        val first = date.with(WeekFields.of(Locale.getDefault()).dayOfWeek(), 1)
        return (0L until 7L).map { first.plusDays(it) }
    }
}
