package com.cyriro.android.api.common

/** A content version of an exam; it reads as its name. */
data class ExamVersion(@JvmField val examId: String, @JvmField val name: String) : java.io.Serializable {
    override fun toString() = name
}
