package com.cyriro.android.takequiz

import com.cyriro.android.api.common.Quiz

/** What the take-quiz screen opens with. */
data class TakeQuizParams(
    @JvmField val quiz: Quiz,
    @JvmField val isQotdShare: Boolean = false,
    @JvmField val qotdSubmitState: String? = null
)
