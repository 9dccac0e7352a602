package com.cyriro.android.api.response

import com.cyriro.android.api.common.Question

/** The questions the server picked for a request. */
class QuestionsResponse(@JvmField val questions: List<Question>)
