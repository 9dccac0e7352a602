package e4

import app.stats.ExamDateChanged
import app.stats.StatsViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Optional

/** Turns the stored exam date into the days left from [time] (negative once passed). Kind 19 is the only kind. */
class c_2(private val kind: Int, private val viewModel: StatsViewModel, private val time: LocalDateTime) :
    bc.g_2<Optional<LocalDate>, Any> {
    override fun apply(date: Optional<LocalDate>): Any =
        ExamDateChanged(date.map { ChronoUnit.DAYS.between(time.toLocalDate(), it).toInt() }.orElse(null))
}
