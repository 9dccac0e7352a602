/*
 * A version of an exam. With no name given, ExamVersion(number = 3) prints as "3".
 */
package com.cyriro.android.api.common

/** A content version of an exam's question bank; it reads as its name. */
data class ExamVersion(
    @JvmField val examId: String = "",
    @JvmField val number: Int = 0,
    @JvmField val name: String = number.toString()
) : java.io.Serializable {
    override fun toString() = name
}
