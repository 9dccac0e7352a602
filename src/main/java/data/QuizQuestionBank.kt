/*
 * Filters the stored questions to the given subjects and puts each one into one of four groups by
 * its answers. It returns the groups together with the filtered list.
 */
package data

import userdatastore.UserDatastore

/** Sorts the stored questions by the user's answers to them. */
class QuizQuestionBank(private val datastore: UserDatastore) {
    fun snapshot(categories: List<String>): QuestionBankSnapshot {
        val questions = datastore.questions().filter { it.subject.name in categories }
        val answers = datastore.answersByQuestion()
        val history = questions.groupBy { question ->
            val given = answers[question.serial].orEmpty()
            // The checks run in order, so a wrong last answer makes a question challenging before
            // stale is tried. For example, right, wrong, right is review; right, right is stale;
            // right, wrong is challenging.
            when {
                given.isEmpty() -> FRESH
                !given.last().isCorrect -> CHALLENGING
                given.all { it.isCorrect } -> STALE
                else -> REVIEW
            }
        }
        return QuestionBankSnapshot(
            questions,
            history[FRESH].orEmpty(),
            history[STALE].orEmpty(),
            history[CHALLENGING].orEmpty(),
            history[REVIEW].orEmpty()
        )
    }

    private companion object {
        const val FRESH = 0
        const val STALE = 1
        const val CHALLENGING = 2
        const val REVIEW = 3
    }
}
