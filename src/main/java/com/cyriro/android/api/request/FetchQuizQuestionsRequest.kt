package com.cyriro.android.api.request

/** Asks for up to [count] questions of the exam, of the given subjects (all when null). */
data class FetchQuizQuestionsRequest(
    val examGuid: String,
    val examVersion: String,
    val count: Int,
    val subjects: List<String>? = null
)
