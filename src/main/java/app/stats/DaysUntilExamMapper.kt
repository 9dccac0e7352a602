/*
 * Maps the stored exam date to ExamDateChanged carrying the whole days between the given time and
 * that date; a missing date gives null.
 */
package app.stats

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Optional
import io.reactivex.rxjava3.functions.Function

/** Turns the stored exam date into the days left from [time] (negative once passed). */
class DaysUntilExamMapper(private val viewModel: StatsViewModel, private val time: LocalDateTime) :
    Function<Optional<LocalDate>, Any> {
    /**
     * Only the date part of time counts: from a Monday at 23:00 to the following Wednesday is 2
     * days, and a passed date gives a negative number.
     */
    override fun apply(date: Optional<LocalDate>): Any =
        ExamDateChanged(date.map { ChronoUnit.DAYS.between(time.toLocalDate(), it).toInt() }.orElse(null))
}
