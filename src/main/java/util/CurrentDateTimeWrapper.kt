package util

import java.time.LocalDateTime

/** The clock. */
open class CurrentDateTimeWrapper {
    open fun now(): LocalDateTime = LocalDateTime.now()
}
