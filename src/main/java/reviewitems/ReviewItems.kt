/*
 * Row types of the review list, plus the filter enum. Each ReviewFilter pairs its title string
 * with the empty-state row shown when that filter matches nothing. ReviewLists holds one row list
 * per filter.
 */
package reviewitems

import com.cyriro.android.itcybersecurity.R

/** A row of the review list. */
interface ReviewItem

/** The list shown for a filter that matches nothing, with its message. */
data class EmptyListState(val messageRes: Int) : ReviewItem

/** The empty state for a subject selection with no matches. */
class FilterEmptyState private constructor() : ReviewItem {
    /**
     * A private constructor and one shared instance make FilterEmptyState a single value, and
     * since it is not a data class it is compared by identity.
     */
    companion object {
        @JvmField
        val item = FilterEmptyState()
    }
}

/** The empty state for a search with no matches. */
data class SearchEmptyState(val title: String) : ReviewItem

/** The list's header: the search, its result count and the selected subjects. */
data class ReviewHeader(val searchTerm: String, val resultCount: String?, val subjects: List<String>) : ReviewItem

/** Which of the answered questions are listed. */
enum class ReviewFilter(val titleRes: Int, val emptyItem: ReviewItem) {
    /**
     * Each entry builds its EmptyListState once, when the enum is loaded.
     */
    ALL(R.string.review_tab_filter_all, EmptyListState(R.string.review_tab_empty_all)),
    FLAGGED(R.string.review_tab_filter_flagged, EmptyListState(R.string.review_tab_empty_flagged)),
    INCORRECT(R.string.review_tab_filter_incorrect, EmptyListState(R.string.review_tab_empty_incorrect)),
    CORRECT(R.string.review_tab_filter_correct, EmptyListState(R.string.review_tab_empty_correct)),
}

data class ReviewLists(
    val all: List<ReviewItem>,
    val correct: List<ReviewItem>,
    val incorrect: List<ReviewItem>,
    val flagged: List<ReviewItem>,
)
