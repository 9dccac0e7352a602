package com.cyriro.android.takequiz

import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import java.io.Serializable

/** What the quiz screen is opened with: the quiz, whether it is only reviewed, and its questions' request. */
data class TakeQuizParams(
    val quiz: Quiz,
    val isReview: Boolean = false,
    val title: String? = null,
    val fetchRequest: FetchQuizQuestionsRequest? = null,
) : Serializable
