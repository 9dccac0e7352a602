package p5

import android.content.res.Resources
import com.cyriro.android.itcybersecurity.R
import java.time.format.DateTimeFormatter

/** Resources and formatters for texts built in view models. */
class ResourceProvider(val resources: Resources) {
    /** Joins the last two parts of a spoken list. */
    val separator: String get() = resources.getString(R.string.and)

    val sameYearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d")

    val otherYearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy")
}
