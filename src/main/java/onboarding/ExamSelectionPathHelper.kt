package onboarding

import app.selectexam.ExamSelectionPath
import app.selectexam.SelectionPath
import selectexamstate.SelectExamRow

/** Turns a tapped exam row into the selection path to its exam. */
class ExamSelectionPathHelper {
    fun getExamSelectionPath(row: SelectExamRow): Yb.e_2<SelectionPath> = Yb.e_2.i(ExamSelectionPath(row.name))
}
