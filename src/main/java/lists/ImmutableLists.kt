/*
 * Turns any iterable into a kotlinx immutable list, typed as a plain List.
 */
package lists

import kotlinx.collections.immutable.toImmutableList

object ImmutableLists {
    fun <T> copyOf(items: Iterable<T>): List<T> = items.toImmutableList()
}
