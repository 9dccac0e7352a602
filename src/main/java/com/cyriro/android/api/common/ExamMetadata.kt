/*
 * Describes one exam version from the app bundle. Every field but compositeKey has a default, so
 * an object can be built from the key alone: examData then takes the key's examGuid, and fullName
 * falls back to name.
 */
package com.cyriro.android.api.common

/** One version of an exam in the app bundle: its key, names, question counts and mock exams (null if unknown), and where its images are served from. */
data class ExamMetadata(
    @JvmField val compositeKey: CompositeKey,
    @JvmField val name: String = "",
    @JvmField val examData: ExamKey = ExamKey(compositeKey.examGuid),
    @JvmField val fullName: String = name,
    @JvmField val description: String = "",
    @JvmField val subjects: List<String> = emptyList(),
    @JvmField val questionCount: Int = 0,
    @JvmField val freeQuestionCount: Int = 0,
    @JvmField val hasMockExam: Boolean = false,
    @JvmField val mockExams: List<MockExam>? = null,
    @JvmField val releaseInfo: ReleaseInfo? = null,
    @JvmField val releaseMessage: String? = null,
    /** Where the exam's question images are served from. */
    @JvmField val baseUrl: String = ""
) {
    /**
     * Copied from compositeKey when the object is built, so copy() keeps it matching the key.
     */
    @JvmField val version: ExamVersion = compositeKey.version

    data class ReleaseInfo(@JvmField val date: String?, @JvmField val message: String?)
}
