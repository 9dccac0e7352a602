package com.cyriro.android.review.filtersheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.Serializable

/** The review tab's subject filter sheet. */
class FilterBottomSheetFragment : BottomSheetDialogFragment() {
    /** The subjects selected when the sheet opens, the question count per subject, and whether a change needs confirming. */
    data class Params(
        @JvmField val selectedItems: Set<String>,
        @JvmField val questionCounts: Map<String, Int>,
        @JvmField val confirmRequired: Boolean,
    ) : Serializable
}
