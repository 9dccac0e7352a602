/*
 * Four singleton states, so a when over ExamDateDialogState is exhaustive without an else branch.
 */
package statstab

/** The exam-date dialog: hidden, saving, saved or failed. */
sealed class ExamDateDialogState

object ExamDateDialogHidden : ExamDateDialogState()

object ExamDateDialogLoading : ExamDateDialogState()

object ExamDateDialogSuccess : ExamDateDialogState()

object ExamDateDialogError : ExamDateDialogState()
