package theme

import common.StudyTabTheme
import java.time.LocalDateTime

/** The day theme from 6:00 until 18:00, the night theme otherwise. */
fun StudyTabTheme.Companion.fromTime(now: LocalDateTime): StudyTabTheme =
    if (now.hour in 6 until 18) StudyTabTheme.DAY else StudyTabTheme.NIGHT
