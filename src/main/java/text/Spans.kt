/*
 * Wraps a plain string as immutable Spanned text that has no spans.
 */
package text

import android.text.Spanned
import android.text.SpannedString

fun String.toSpanned(): Spanned = SpannedString(this)
