package q8

import android.content.res.Resources
import j8.FilterListBuilder

/** What the filter sheet's view model draws on. */
class FilterSheetContext(@JvmField val resources: Resources, @JvmField val filterListBuilder: FilterListBuilder)
