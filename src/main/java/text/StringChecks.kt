/*
 * Null-tolerant text tests for Java callers; null counts as blank, and two nulls are equal.
 */
package text

/** Text tests. */
object StringChecks {
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun areEqual(a: String?, b: String?): Boolean = a == b

    /** GUIDs match whatever their letter case. */
    @JvmStatic
    fun matches(a: String?, b: String?): Boolean = a.equals(b, ignoreCase = true)
}
