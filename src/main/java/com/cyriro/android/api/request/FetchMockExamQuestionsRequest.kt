package com.cyriro.android.api.request

/** Asks for a mock exam's [count] questions. */
data class FetchMockExamQuestionsRequest(val examGuid: String, val count: Int)
