package yj

/** List helpers. */
object r_2 {
    /** The first element. */
    @JvmStatic
    fun <T> i1(list: List<T>): T = list.first()

    /** All but the last element. */
    @JvmStatic
    fun <T> f1(list: List<T>): List<T> = list.dropLast(1)

    /** The last element. */
    @JvmStatic
    fun <T> p1(list: List<T>): T = list.last()

    /**
     * Joins the elements as text. The last argument is a defaults mask: bits 0 to 5 stand for
     * separator (", "), prefix, postfix, limit, truncated and transform.
     */
    @JvmStatic
    fun o1(items: Iterable<*>, separator: CharSequence?, prefix: CharSequence?, postfix: CharSequence?,
           limit: Int?, defaults: Int): String = items.joinToString(
        separator = if (defaults and 1 != 0 || separator == null) ", " else separator,
        prefix = if (defaults and 2 != 0 || prefix == null) "" else prefix,
        postfix = if (defaults and 4 != 0 || postfix == null) "" else postfix,
        limit = if (defaults and 8 != 0 || limit == null) -1 else limit
    )
}
