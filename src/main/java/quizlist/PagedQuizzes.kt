/*
 * allSelected is null when select-all is off, and hasMore is true when rows were cut.
 */
package quizlist

/** The subject rows the quiz setup shows; collapsed, only the first page of them. */
data class PagedQuizzes(val rows: List<Row>, val allSelected: Boolean?, val hasMore: Boolean) {
    data class Row(val name: String, val selected: Boolean, val enabled: Boolean)
}
