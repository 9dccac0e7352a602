package com.cyriro.android.api.request

import java.io.Serializable

/**
 * Asks for [count] questions of one exam version, drawn from [scope] (subject names, or the
 * serials of the questions to pick from).
 */
data class FetchQuizQuestionsRequest(
    val examId: String,
    val examVersion: String,
    val count: Int,
    val scope: Collection<String>,
) : Serializable {
    /** Kinds of question to include; null means not asked for. */
    data class Include(
        @JvmField val fresh: Boolean?,
        @JvmField val stale: Boolean?,
        @JvmField val challenging: Boolean?,
        @JvmField val review: Boolean?,
    ) : Serializable
}
