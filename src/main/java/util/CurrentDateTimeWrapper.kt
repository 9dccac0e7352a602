package util

import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime

/** The current date and time, from a clock that tests may fix. */
open class CurrentDateTimeWrapper(private val clock: Clock = Clock.systemDefaultZone()) {
    fun today(): LocalDate = LocalDate.now(clock)

    fun now(): LocalDateTime = LocalDateTime.now(clock)
}
