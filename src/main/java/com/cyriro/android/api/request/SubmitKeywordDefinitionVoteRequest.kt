package com.cyriro.android.api.request

/** Changes the like and dislike counts of a keyword definition by the increments. */
data class SubmitKeywordDefinitionVoteRequest(
    val keyword: String,
    val examGuid: String,
    val serial: String,
    val incrementLikes: Int,
    val incrementDislikes: Int
)
