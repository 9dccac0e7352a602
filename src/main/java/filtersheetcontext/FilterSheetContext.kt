package filtersheetcontext

import android.content.res.Resources
import filterlist.FilterListBuilder

/** What the filter sheet's view model draws on. */
class FilterSheetContext(@JvmField val resources: Resources, @JvmField val filterListBuilder: FilterListBuilder)
