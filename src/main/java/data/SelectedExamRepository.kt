package data

import com.cyriro.android.api.SelectedExamData

/** Holds the exam the user chose; null until one is chosen. */
class SelectedExamRepository {
    private var exam: SelectedExamData.ExamData? = null

    fun selectedExam(): SelectedExamData.ExamData? = exam

    fun select(exam: SelectedExamData.ExamData) {
        this.exam = exam
    }
}
