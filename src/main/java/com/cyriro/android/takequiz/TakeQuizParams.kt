package com.cyriro.android.takequiz

import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.request.FetchLevelUpQuestionsRequest
import com.cyriro.android.api.request.FetchMockExamQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import java.io.Serializable
import quiz.QuizMode

/** What a quiz is started with: the quiz, whether it is reviewed or a shared QOTD, and how to fetch its questions. */
data class TakeQuizParams(
    @JvmField val quiz: Quiz,
    @JvmField val isReview: Boolean = false,
    @JvmField val title: String? = null,
    @JvmField val fetchQuizQuestionsRequest: FetchQuizQuestionsRequest? = null,
    @JvmField val levelUpQuestionsRequest: FetchLevelUpQuestionsRequest? = null,
    @JvmField val mockExamQuestionsRequest: FetchMockExamQuestionsRequest? = null,
    @JvmField val isQotdShare: Boolean = false,
    @JvmField val qotdSubmitState: String? = null
) : Serializable {
    /** A quiz reopened by its id, such as a question of the day. */
    constructor(quizId: String, isReview: Boolean) : this(Quiz(objectId = quizId, mode = QuizMode.QOTD), isReview)
}
