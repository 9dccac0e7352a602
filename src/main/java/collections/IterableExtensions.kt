/*
 * Static wrappers so Java code can call Kotlin's toList, toSet and toMutableList on any Iterable.
 */
package collections

/** Iterable helpers for Java callers. */
object IterableExtensions {
    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> toSet(items: Iterable<T>): Set<T> = items.toSet()

    @JvmStatic
    fun <T> toMutableList(items: Iterable<T>): MutableList<T> = items.toMutableList()
}
