package com.cyriro.android.api.common

/** What the app knows of one exam: its key, question counts and mock exams (null if unknown). */
data class ExamMetadata(
    @JvmField val compositeKey: CompositeKey,
    @JvmField val examData: ExamKey = ExamKey(compositeKey.examGuid),
    @JvmField val questionCount: Int = 0,
    @JvmField val freeQuestionCount: Int = 0,
    @JvmField val hasMockExam: Boolean = false,
    @JvmField val mockExams: List<MockExam>? = null
)
