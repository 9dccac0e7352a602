/*
 * Events and a reducer for choosing an exam. A loaded bundle supplies the exam names, an exam link
 * or a selection path can pick one of them, and confirming fixes the choice. The reducer works on
 * untyped values and casts the state to SelectExamState. Navigation comes from the view model's
 * navigations stream.
 */
package app.selectexam

import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.authentication.selectexam.SelectExamViewModel
import selectexamstate.SelectExamChosenSelection
import selectexamstate.SelectExamConfirmedSelection
import selectexamstate.SelectExamState
import io.reactivex.rxjava3.core.Observable

/** Where the user's taps lead in the exam list: nowhere yet, or to an exam. */
sealed interface SelectionPath

object InitialSelectionPath : SelectionPath

data class ExamSelectionPath(val exam: String) : SelectionPath

data class ExamsLoaded(val exams: List<String>)

data class ExamUrlLoaded(val examUrl: String?)

data class SelectionPathEvent(val path: SelectionPath)

/** The exam names of the loaded app bundle, each once. */
fun SelectExamViewModel.toExamEvent(bundle: AppBundle) = ExamsLoaded(bundle.exams.map { it.name }.distinct())

/** The navigations that the states map to. */
val SelectExamViewModel.events: Observable<Any> get() = navigations

/**
 * Folds an event into the state: loaded exams replace the list; the exam link (ending in an exam's
 * id) and a path to an exam choose that exam; Continue confirms the choice.
 */
fun SelectExamViewModel.reduce(state: Any, event: Any): Any {
    // A state that is not a SelectExamState throws ClassCastException.
    val current = state as SelectExamState
    val chosen = when (event) {
        is ExamsLoaded -> return current.copy(exams = event.exams)
        SelectExamConfirmedSelection -> return current.copy(selection = SelectExamConfirmedSelection)
        is ExamUrlLoaded -> event.examUrl?.substringAfterLast('/')
            ?.let { id -> datastore.appBundle?.exams?.find { it.examData.examId == id }?.name }?.takeIf { current.exams.orEmpty().contains(it) }
        is SelectionPathEvent -> (event.path as? ExamSelectionPath)?.exam
        else -> null
    }
    // A null choice keeps the state, including any earlier choice. It comes from an unknown event,
    // a missing link or an unmatched exam.
    return if (chosen == null) current else current.copy(selection = SelectExamChosenSelection(chosen))
}
