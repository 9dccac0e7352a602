/*
 * The reducer state: the loaded subject, the exam metadata, the premium flag and the chosen
 * question count.
 */
package app.lanvolor

import com.cyriro.android.api.common.ExamMetadata

data class State(
    val subjectInfo: SubjectInfo,
    val selectedExamMetadata: ExamMetadata,
    val hasPremiumAccess: Boolean,
    val selectedQuestionCount: Int
)
