/*
 * Builds the subject rows from plain lists alone; nothing is fetched.
 */
package quizlist

/** Lists the quiz setup's subjects with their selection. */
class QuizListApi {
    /**
     * With [withSelectAll], tells whether every subject is selected; collapsed, only the first
     * [PAGE_SIZE] subjects are listed.
     */
    fun fetchQuestions(
        categories: List<String>,
        selected: Set<String>,
        withSelectAll: Boolean,
        expanded: Boolean,
        enabled: Boolean
    ): PagedQuizzes {
        // With 7 categories, collapsed shows the first 5 and hasMore is true; expanded shows all 7
        // and hasMore is false.
        val shown = if (expanded) categories else categories.take(PAGE_SIZE)
        return PagedQuizzes(
            shown.map { PagedQuizzes.Row(it, it in selected, enabled) },
            if (withSelectAll) selected.containsAll(categories) else null,
            shown.size < categories.size
        )
    }

    companion object {
        const val PAGE_SIZE = 5
    }
}
