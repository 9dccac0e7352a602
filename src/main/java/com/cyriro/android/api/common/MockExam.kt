package com.cyriro.android.api.common

/** A mock exam of an exam: its questions, time allowed and price; only active ones are offered. */
data class MockExam(
    @JvmField val isActive: Boolean,
    @JvmField val id: String = "",
    @JvmField val name: String = "",
    @JvmField val description: String = "",
    @JvmField val questions: List<String> = emptyList(),
    @JvmField val durationSeconds: Long = 0L,
    @JvmField val price: Int = 0
)
