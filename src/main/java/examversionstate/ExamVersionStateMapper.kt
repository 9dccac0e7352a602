/*
 * Turns a version picker state into its view state, copying the name and error and deriving the
 * rows and flags.
 */
package examversionstate

/** Builds the version list screen from its state. */
class ExamVersionStateMapper {
    /**
     * The exam's name as title and one row per version, the selected one marked. The list loads
     * until the versions arrive or while saving; continuing needs a selected version.
     */
    fun mapToViewState(state: ExamVersionState): ExamVersionViewState {
        // A selected version missing from the list marks no row, yet still enables continue once
        // the versions have loaded and nothing is saving.
        val isLoading = state.versions == null || state.isSaving
        return ExamVersionViewState(
            title = state.examName,
            rows = state.versions.orEmpty().map { ExamVersionRow(it, it == state.selectedVersion) },
            isLoading = isLoading,
            isContinueEnabled = state.selectedVersion != null && !isLoading,
            error = state.error
        )
    }
}
