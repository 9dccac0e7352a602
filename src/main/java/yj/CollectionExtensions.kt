package yj

/** Collection helpers for Java callers. */
object CollectionExtensions {
    @JvmStatic
    fun <T> toSet(items: Iterable<T>): Set<T> = items.toSet()
}
