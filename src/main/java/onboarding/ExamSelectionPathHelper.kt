/*
 * Wraps the row's name in an ExamSelectionPath, emits it once and then completes.
 */
package onboarding

import app.selectexam.ExamSelectionPath
import app.selectexam.SelectionPath
import selectexamstate.SelectExamRow
import io.reactivex.rxjava3.core.Observable

/** Turns a tapped exam row into the selection path to its exam. */
class ExamSelectionPathHelper {
    fun getExamSelectionPath(row: SelectExamRow): Observable<SelectionPath> = Observable.just(ExamSelectionPath(row.name))
}
