package com.cyriro.android.api.common

/** A mock exam offered for an exam: its questions, time allowed and price. */
data class MockExam(
    val id: String,
    val name: String,
    val description: String,
    val questions: List<String>,
    val durationSeconds: Long,
    val price: Int,
    val isEnabled: Boolean,
)
