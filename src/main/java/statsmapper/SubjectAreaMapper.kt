/*
 * Groups the question bank by subject name, then counts the answered and correct questions in each
 * group by matching their serials against the answers.
 */
package statsmapper

import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.Question
import statsmodel.SubjectAreaProgress

/** Progress per subject area, in the order the subjects first appear in the bank. */
class SubjectAreaMapper {
    fun toSubjectAreaProgress(questions: List<Question>, answers: List<Answer>): List<SubjectAreaProgress> {
        val answered = answers.map { it.questionSerial }.toSet()
        val correct = answers.filter { it.isCorrect }.map { it.questionSerial }.toSet()
        // groupBy keeps the order of first appearance and never makes an empty group, so the
        // division is never by zero. The percent is truncated: 2 correct out of 3 gives 66.
        return questions.groupBy { it.subject.name }.map { (subject, inSubject) ->
            val numCorrect = inSubject.count { it.serial in correct }
            SubjectAreaProgress(
                subject,
                inSubject.size,
                inSubject.count { it.serial in answered },
                numCorrect,
                numCorrect * 100 / inSubject.size
            )
        }
    }
}
