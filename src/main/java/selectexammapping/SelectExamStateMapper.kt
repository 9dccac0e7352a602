/*
 * Turns the exam selection state into list rows plus loading and continue flags.
 */
package selectexammapping

import selectexamstate.SelectExamChosenSelection
import selectexamstate.SelectExamRow
import selectexamstate.SelectExamState
import selectexamstate.SelectExamStatuses
import selectexamstate.SelectExamViewState

/** Builds the exam list screen from its state. */
class SelectExamStateMapper {
    /**
     * One row per exam, the chosen one marked. The list loads until the exams arrive or while the
     * status is LOADING; continuing needs a chosen exam and no loading.
     */
    fun mapToViewState(state: SelectExamState): SelectExamViewState {
        // A confirmed or missing selection gives no chosen exam, so no row is marked and continue
        // stays disabled.
        val chosen = (state.selection as? SelectExamChosenSelection)?.exam
        // For example, loaded exams, status COMPLETED and a tapped exam give isLoading false and
        // continue enabled.
        val isLoading = state.exams == null || state.status == SelectExamStatuses.LOADING
        return SelectExamViewState(
            rows = state.exams.orEmpty().map { SelectExamRow(it, it == chosen) },
            isLoading = isLoading,
            isContinueEnabled = chosen != null && !isLoading
        )
    }
}
