/*
 * Checks FilterBottomSheetViewModel. The params in the SavedStateHandle give the initial
 * selection, the per-subject counts, and whether a confirm step is needed. mapViewState and
 * mapEffect then derive the count text, its colour, the action button and the effect from a copied
 * state. The list builder knows subjects A, B and C, and the sheet property casts the current
 * state so it can be copied.
 */
package com.cyriro.android.review.filtersheet

import androidx.lifecycle.SavedStateHandle
import com.cyriro.android.itcybersecurity.R
import filtersheetstate.*
import filterlist.FilterListBuilder
import userdatastore.UserDatastore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import filtersheetcontext.FilterSheetContext

@RunWith(RobolectricTestRunner::class)
class FilterBottomSheetViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val context = FilterSheetContext(app.resources, FilterListBuilder(listOf("A", "B", "C")))
    private val datastore = UserDatastore(app.getSharedPreferences("filter", 0))

    /**
     * The sheet starts with A and C selected, against counts of A 5, B 3 and C 2.
     */
    private fun vm(confirm: Boolean) = FilterBottomSheetViewModel(SavedStateHandle(mapOf("Params" to
        FilterBottomSheetFragment.Params(setOf("A", "C"), mapOf("A" to 5, "B" to 3, "C" to 2), confirm))), context, datastore)

    private val FilterBottomSheetViewModel.sheet get() = currentState() as FilterSheetState

    @Test
    fun countsAndActionRule() {
        val vm = vm(true)
        fun view(s: FilterSheetState) = vm.mapViewState(s) as FilterSheetViewState
        val start = vm.sheet
        // A and C give 5 + 2 = 7.
        assertEquals("Questions: 7", view(start).questionCountText)
        assertFalse(view(start).actionEnabled) // selection unchanged
        assertTrue(view(start.copy(selection = setOf("B"))).actionEnabled)
        // D is not among the counted subjects, so the count takes the detrimental colour and the
        // action stays off.
        val none = view(start.copy(selection = setOf("D")))
        assertEquals(R.color.actionDetrimentalTextColor, none.questionCountColor)
        assertFalse(none.actionEnabled)
        // While the sheet is in progress, the action is off even though the selection has changed.
        assertFalse(view(start.copy(selection = setOf("B"), status = SheetStatusValue.IN_PROGRESS)).actionEnabled)
        // without confirmation an empty selection counts the defaults
        val defaults = view(start.copy(confirmRequired = false, selection = emptySet(), defaultSelection = setOf("B")))
        // The default selection, B, counts 3.
        assertEquals("Questions: 3", defaults.questionCountText)
    }

    @Test
    fun effects() {
        val confirm = vm(true)
        assertEquals(SimpleFilterSheetEffect.NONE, confirm.mapEffect(confirm.sheet))
        // With confirmation required, only the finished status dismisses the sheet.
        assertEquals(SimpleFilterSheetEffect.DISMISS, confirm.mapEffect(confirm.sheet.copy(status = SheetStatusValue.FINISHED)))
        val direct = vm(false)
        // Without confirmation, a selection change is applied at once, carrying the new selection.
        assertEquals(ApplySelectionEffect(setOf("B")), direct.mapEffect(direct.sheet.copy(selection = setOf("B"), selectionEvent = SelectionChanged)))
        val error = runCatching { FilterBottomSheetViewModel(SavedStateHandle(), context, datastore) }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException)
    }
}
