/*
 * Holds the resources and four fixed date patterns. The first two abbreviate the month while the
 * accessible ones spell it out, and d prints the day without a leading zero.
 */
package statsmapper

import android.content.res.Resources
import java.time.format.DateTimeFormatter

/** Texts and date formats of the quiz scores row; the accessible ones spell the month out. */
class QuizScoresMapper(val resources: Resources) {
    /**
     * No locale is given, so the month names follow the device's default locale.
     */
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d")
    val dateWithYearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy")
    val accessibleDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM d")
    val accessibleDateWithYearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM d, yyyy")
}
