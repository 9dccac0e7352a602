/*
 * Returns a new sorted list, stable for equal elements, and leaves the input unchanged.
 */
package collections

/** List helpers. */
object ListOps {
    @JvmStatic
    fun <T> sortedWith(items: Iterable<T>, comparator: Comparator<in T>): List<T> = items.sortedWith(comparator)
}
