package com.cyriro.android.api.common

/** What the backend says about an exam. */
data class ExamMetadata(val title: String, val mockExams: List<MockExam>?)
