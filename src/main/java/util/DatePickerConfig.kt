package util

import java.time.LocalDateTime

/** What a date picker opens at, and its title. */
data class DatePickerConfig(val date: LocalDateTime, val title: Int)
