/*
 * Compares GUID strings ignoring letter case; both must be non-null.
 */
package strings

object GuidUtils {
    /** GUIDs match whatever their letter case. */
    fun sameGuid(a: String, b: String) = a.equals(b, ignoreCase = true)
}
