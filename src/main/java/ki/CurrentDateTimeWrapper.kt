package ki

import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime

/** The current date and time, from the given clock. */
class CurrentDateTimeWrapper @JvmOverloads constructor(private val clock: Clock = Clock.systemDefaultZone()) {
    fun now(): LocalDateTime = LocalDateTime.now(clock)

    fun today(): LocalDate = LocalDate.now(clock)
}
