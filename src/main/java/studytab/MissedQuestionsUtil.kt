/*
 * Selects questions from the user data store's bank, either by subject or by the answer history
 * that answersByQuestion builds from the quizzes.
 */
package studytab

import com.cyriro.android.api.common.Question
import userdatastore.UserDatastore

/** Picks questions by the user's answers to them. */
class MissedQuestionsUtil(val datastore: UserDatastore) {
    fun questionsForSubjects(subjects: Collection<String>): List<Question> =
        datastore.questions().filter { it.subject.name in subjects }

    /** The questions whose last answer was wrong. */
    fun incorrectQuestions(questions: List<Question>): List<Question> {
        val answers = datastore.answersByQuestion()
        // Answers are oldest first, so lastOrNull is the latest one; unanswered questions give
        // null and are left out.
        return questions.filter { answers[it.serial]?.lastOrNull()?.isCorrect == false }
    }

    /** The questions never answered. */
    fun unansweredQuestions(questions: List<Question>): List<Question> {
        val answers = datastore.answersByQuestion()
        return questions.filter { answers[it.serial].isNullOrEmpty() }
    }
}
