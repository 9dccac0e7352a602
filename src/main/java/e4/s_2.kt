package e4

import app.quiz.reducers.QuizRepository
import com.cyriro.android.api.common.CompositeKey

/** Logs a failed sync of a question flag (kind 22) for the exam. */
class s_2(private val kind: Int, private val repository: QuizRepository, private val examKey: CompositeKey) :
    bc.e_2<Throwable> {
    override fun accept(error: Throwable) {
        repository.errorLogger.log(IllegalStateException("Flag sync failed for exam ${examKey.examGuid}", error))
    }
}
