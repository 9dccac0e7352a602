package com.cyriro.android.takequiz

import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchLevelUpQuestionsRequest
import com.cyriro.android.api.request.FetchMockExamQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest

/** What a quiz is started with: the quiz, whether it is reviewed, and how to fetch its questions. */
data class TakeQuizParams(
    val quiz: Quiz,
    val isReview: Boolean = false,
    val fetchQuizQuestionsRequest: FetchQuizQuestionsRequest? = null,
    val levelUpQuestionsRequest: FetchLevelUpQuestionsRequest? = null,
    val mockExamQuestionsRequest: FetchMockExamQuestionsRequest? = null
)
