package com.cyriro.android.api.common

/** A mock exam of an exam; only active ones are offered. */
data class MockExam(@JvmField val isActive: Boolean)
