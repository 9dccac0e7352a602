package com.cyriro.android.api.common

/**
 * The user's data for one exam: the exam date, the subjects left out, the flagged questions and
 * the level reached in level-up quizzes, by subject and by topic.
 */
data class UserExamMetadata(
    @JvmField val objectId: String? = null,
    @JvmField val flaggedQuestionSerials: List<String>? = null,
    @JvmField val levelUpLevels: Map<String, Int> = emptyMap(),
    @JvmField val examDate: ParseDate? = null,
    @JvmField val disabledSubjects: List<String>? = null
) {
    /** The level of the topic when one is given, else of the subject; 0 when none is reached. */
    fun levelUpProgress(subject: String?, topic: String?): Int =
        levelUpLevels[topic ?: subject] ?: 0
}
