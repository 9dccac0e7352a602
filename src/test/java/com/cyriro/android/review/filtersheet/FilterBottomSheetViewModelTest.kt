package com.cyriro.android.review.filtersheet

import androidx.lifecycle.SavedStateHandle
import com.cyriro.android.itcybersecurity.R
import ih.ApplySelectionEffect
import ih.FilterSheetState
import ih.FilterSheetViewState
import ih.SelectionChanged
import ih.SheetStatusValue
import ih.SimpleFilterSheetEffect
import j8.FilterListBuilder
import jg.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import q8.FilterSheetContext

@RunWith(RobolectricTestRunner::class)
class FilterBottomSheetViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val context = FilterSheetContext(app.resources, FilterListBuilder(listOf("A", "B", "C")))
    private val datastore = UserDatastore(app.getSharedPreferences("filter", 0))

    private fun vm(confirm: Boolean) = FilterBottomSheetViewModel(
        SavedStateHandle(mapOf("Params" to FilterBottomSheetFragment.Params(setOf("A", "C"), mapOf("A" to 5, "B" to 3, "C" to 2), confirm))),
        context, datastore
    )

    private fun FilterBottomSheetViewModel.view(s: FilterSheetState) = mapViewState(s) as FilterSheetViewState

    private val FilterBottomSheetViewModel.sheet get() = currentState() as FilterSheetState

    @Test
    fun countsAndActionRule() {
        val vm = vm(true)
        val start = vm.sheet
        val view = vm.view(start)
        assertEquals("Questions: 7", view.questionCountText)
        assertEquals(R.color.reviewTabFilterSheetQuestionCountText, view.questionCountColor)
        assertFalse(view.actionEnabled) // unchanged selection
        assertTrue(vm.view(start.copy(selection = setOf("B"))).actionEnabled)
        val none = vm.view(start.copy(selection = setOf("D")))
        assertEquals(R.color.actionDetrimentalTextColor, none.questionCountColor)
        assertFalse(none.actionEnabled)
        val busy = vm.view(start.copy(selection = setOf("B"), status = SheetStatusValue.IN_PROGRESS))
        assertFalse(busy.actionEnabled)
        assertTrue(busy.showProgress)
        // without confirmation an empty selection counts the defaults
        val defaults = vm(false).view(start.copy(confirmRequired = false, selection = emptySet(), defaultSelection = setOf("B")))
        assertEquals("Questions: 3", defaults.questionCountText)
        assertTrue(defaults.actionEnabled)
    }

    @Test
    fun effects() {
        val confirm = vm(true)
        assertEquals(SimpleFilterSheetEffect.NONE, confirm.mapEffect(confirm.sheet))
        assertEquals(SimpleFilterSheetEffect.DISMISS, confirm.mapEffect(confirm.sheet.copy(status = SheetStatusValue.FINISHED)))
        val direct = vm(false)
        assertEquals(SimpleFilterSheetEffect.NONE, direct.mapEffect(direct.sheet))
        val changed = direct.sheet.copy(selection = setOf("B"), selectionEvent = SelectionChanged)
        assertEquals(ApplySelectionEffect(setOf("B")), direct.mapEffect(changed))
        val error = runCatching { FilterBottomSheetViewModel(SavedStateHandle(), context, datastore) }.exceptionOrNull()
        assertEquals(IllegalArgumentException::class.java, error?.javaClass)
    }
}
