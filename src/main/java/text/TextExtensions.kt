/*
 * Static text helpers for Java; null or whitespace-only text counts as blank.
 */
package text

object TextExtensions {
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    /** The text without leading and trailing whitespace, spans kept. */
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()
}
