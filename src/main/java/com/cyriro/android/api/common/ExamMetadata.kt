package com.cyriro.android.api.common

/** What the app knows of one exam: its key, question counts and mock exams (null if unknown). */
data class ExamMetadata(
    @JvmField val examData: ExamKey,
    @JvmField val questionCount: Int,
    @JvmField val freeQuestionCount: Int,
    @JvmField val hasMockExam: Boolean,
    @JvmField val mockExams: List<MockExam>?
)
