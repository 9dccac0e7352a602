/*
 * A trailing '@' leaves an empty part, which also gives null, as does null input.
 */
package util

object EmailUtils {
    /** The part after the last '@', or null for an address without one. */
    @JvmStatic
    fun domainOf(email: String?): String? =
        email?.substringAfterLast('@', "")?.takeIf { it.isNotEmpty() }
}
