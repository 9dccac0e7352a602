package util

import java.time.LocalDate
import java.time.LocalDateTime

/** The device clock. */
open class CurrentDateTimeWrapper {
    open fun now(): LocalDateTime = LocalDateTime.now()

    fun today(): LocalDate = now().toLocalDate()
}
