/*
 * State, events, effects and view state of a filter sheet. FilterSheetState keeps the opening,
 * current and default selections beside per-key question counts and a status. Effects ask the
 * screen to do nothing, dismiss, or apply a selection.
 */
package filtersheetstate

import filterlist.FilterList

/** Where a filter sheet's change stands. */
enum class SheetStatusValue { IDLE, IN_PROGRESS, FINISHED, FAILED }

/** Whether the last action changed the selection. */
sealed interface SelectionEvent

/**
 * A singleton, so every copy of the state shares this instance and equality compares it by
 * identity.
 */
object SelectionChanged : SelectionEvent

object SelectionUnchanged : SelectionEvent

/** The filter sheet's state: the selection it opened with, the current one and the defaults. */
data class FilterSheetState(
    @JvmField val initialSelection: Set<String>,
    @JvmField val questionCounts: Map<String, Int>,
    @JvmField val confirmRequired: Boolean,
    @JvmField val selection: Set<String>,
    @JvmField val defaultSelection: Collection<String>,
    @JvmField val selectionEvent: SelectionEvent,
    @JvmField val status: SheetStatusValue,
)

/**
 * Sealed: a when over effects covers the two enum constants and ApplySelectionEffect without an
 * else branch.
 */
sealed interface FilterSheetEffect

enum class SimpleFilterSheetEffect : FilterSheetEffect { NONE, DISMISS }

/** Applies [selection] to the review list. */
data class ApplySelectionEffect(val selection: Set<String>) : FilterSheetEffect

data class FilterSheetViewState(
    val defaultSelection: Collection<String>,
    val selection: Set<String>,
    val questionCountText: String,
    val questionCountColor: Int,
    val filterList: FilterList,
    val actionEnabled: Boolean,
    val showProgress: Boolean,
    val showError: Boolean,
    val itemsEnabled: Boolean,
)
