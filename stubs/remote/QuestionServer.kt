// Stand-in for the backend API server (an outside service that can't be had here): it serves the
// app bundle (the exams) it is given, answers question requests from the questions it is given,
// and keeps definition votes, question flags and stats feedback.
package remote

import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.request.FetchLevelUpQuestionsRequest
import com.cyriro.android.api.request.FetchMockExamQuestionsRequest
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.api.request.SubmitKeywordDefinitionVoteRequest

class QuestionServer(questionsByExamGuid: Map<String, List<Question>>) {
    private val questionsByExamGuid = questionsByExamGuid.toMutableMap()

    /** Gives the server an exam's questions. */
    fun setQuestions(examGuid: String, questions: List<Question>) {
        questionsByExamGuid[examGuid.uppercase()] = questions
    }

    /** The exams the app offers, as given to the server; none until given. */
    var appBundle = AppBundle(emptyList())

    /** Likes and dislikes by exam GUID, definition serial and keyword. */
    val votes = mutableMapOf<Triple<String, String, String>, Pair<Int, Int>>()

    /** Flagged question serials by user exam data id. */
    val flags = mutableMapOf<String, MutableSet<String>>()

    /** Stats feedback as sent: exam GUID, user id and comment (null when blank). */
    val statsFeedback = mutableListOf<Triple<String, String, String?>>()

    fun questions(examGuid: String) = questionsByExamGuid[examGuid.uppercase()].orEmpty()

    fun quizQuestions(request: FetchQuizQuestionsRequest): List<Question> =
        questions(request.examGuid)
            .filter { request.subjects == null || it.subject.name in request.subjects }
            .take(request.count)

    fun levelUpQuestions(request: FetchLevelUpQuestionsRequest): List<Question> =
        questions(request.examGuid)
            .filter { it.subject.name == request.subject && (request.topic == null || it.topic == request.topic) }
            .take(request.count)

    fun mockExamQuestions(request: FetchMockExamQuestionsRequest): List<Question> =
        questions(request.examGuid).take(request.count)

    fun submitKeywordDefinitionVote(request: SubmitKeywordDefinitionVoteRequest) {
        val key = Triple(request.examGuid, request.serial, request.keyword)
        val (likes, dislikes) = votes[key] ?: (0 to 0)
        votes[key] = (likes + request.incrementLikes) to (dislikes + request.incrementDislikes)
    }

    fun flagQuestion(userExamMetadataId: String, serial: String, flag: Boolean) {
        val flagged = flags.getOrPut(userExamMetadataId) { mutableSetOf() }
        if (flag) flagged.add(serial) else flagged.remove(serial)
    }

    fun submitStatsFeedback(examGuid: String, userId: String, comment: String?) {
        statsFeedback.add(Triple(examGuid, userId, comment))
    }
}
