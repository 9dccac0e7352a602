package com.cyriro.android.api.request

/** Asks for up to [count] questions of the exam's subject, or of its topic when one is given. */
data class FetchLevelUpQuestionsRequest(
    val examGuid: String,
    val subject: String,
    val topic: String? = null,
    val count: Int
)
