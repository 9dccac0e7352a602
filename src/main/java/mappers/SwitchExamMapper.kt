/*
 * Builds the exam switcher's model: all exams, the selected exam's id, and the chosen exam's id or
 * null.
 */
package mappers

import examselection.ExamSelection
import examselection.ExamSelectionUi

class SwitchExamMapper {
    fun map(selection: ExamSelection) =
        ExamSelectionUi(selection.mapper.exams(), selection.selectedExam.version.examId, selection.chosenExam?.version?.examId)
}
