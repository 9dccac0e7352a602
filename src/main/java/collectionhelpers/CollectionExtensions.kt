/*
 * Static wrappers over Kotlin's joinToString and toSet for Java callers. In joinToString, a null
 * separator, prefix or postfix, or its mask bit, gives the default. limit and truncated stay at
 * Kotlin's defaults, so every element is joined. For example, [1, 2] with "-", "[", "]" and mask 0
 * gives "[1-2]", and with mask 1 gives "[1, 2]".
 */
package collectionhelpers

/** Collection helpers. */
object CollectionExtensions {
    /**
     * Joins the elements as text. The last argument is a defaults mask: bits 0 to 5 stand for
     * separator (", "), prefix, postfix, limit, truncated and transform.
     */
    @JvmStatic
    fun joinToString(items: Iterable<*>, separator: CharSequence?, prefix: CharSequence?, postfix: CharSequence?,
                     transform: ((Any?) -> CharSequence)?, defaults: Int): String = items.joinToString(
        separator = if (defaults and 1 != 0 || separator == null) ", " else separator,
        prefix = if (defaults and 2 != 0 || prefix == null) "" else prefix,
        postfix = if (defaults and 4 != 0 || postfix == null) "" else postfix,
        transform = if (defaults and 32 != 0) null else transform
    )

    /**
     * Drops duplicates and keeps first-seen order.
     */
    @JvmStatic
    fun <T> toSet(items: Iterable<T>): Set<T> = items.toSet()
}
