/*
 * Each row carries its own checked and enabled flags, while singleChoice applies to the whole
 * list.
 */
package filterlist

/** A filter sheet's rows. */
data class FilterList(val items: List<Item>, val singleChoice: Boolean) {
    data class Item(val name: String, val checked: Boolean, val enabled: Boolean)
}
