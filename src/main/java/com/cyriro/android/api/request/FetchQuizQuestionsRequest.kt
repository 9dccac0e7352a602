package com.cyriro.android.api.request

/**
 * Asks for up to [count] questions of the exam, drawn from [subjects] (subject names, or the
 * serials of the questions to pick from; all when null).
 */
data class FetchQuizQuestionsRequest(
    val examGuid: String,
    val examVersion: String,
    val count: Int,
    val subjects: Collection<String>? = null
) : java.io.Serializable {
    /** Kinds of question to include; null means not asked for. */
    data class Include(
        @JvmField val fresh: Boolean?,
        @JvmField val stale: Boolean?,
        @JvmField val challenging: Boolean?,
        @JvmField val review: Boolean?,
    ) : java.io.Serializable
}
