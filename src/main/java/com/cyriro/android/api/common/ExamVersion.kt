package com.cyriro.android.api.common

import java.io.Serializable

/** A version of an exam's question bank. */
data class ExamVersion(@JvmField val number: Int) : Serializable
