/*
 * Builds one row per known subject, in the given order, with all rows enabled or disabled alike.
 */
package filterlist

import filterlist.FilterList

/** Builds the filter sheet's rows, one per subject. */
class FilterListBuilder(private val subjects: List<String>) {
    /**
     * A subject is checked when selected, or, with [checkDefaults], when it is a default and
     * nothing is selected.
     */
    fun build(
        defaults: Collection<String>,
        selection: Set<String>,
        singleChoice: Boolean,
        checkDefaults: Boolean,
        enabled: Boolean
    ): FilterList {
        // For example, defaults {A} with no selection and checkDefaults on checks A. Any selection
        // wins over the defaults, and names outside subjects get no row.
        val checked = if (checkDefaults && selection.isEmpty()) defaults else selection
        return FilterList(subjects.map { FilterList.Item(it, it in checked, enabled) }, singleChoice)
    }
}
