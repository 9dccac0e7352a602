/*
 * An RxJava error consumer. It wraps a flag-sync failure in an IllegalStateException that names
 * the exam's GUID and keeps the original cause, then logs it through the repository's error
 * logger.
 */
package app.quiz.reducers

import com.cyriro.android.api.common.CompositeKey
import io.reactivex.rxjava3.functions.Consumer

/** Logs a failed sync of a question flag for the exam. */
class FlagSyncErrorLogger(private val repository: QuizRepository, private val examKey: CompositeKey) :
    Consumer<Throwable> {
    override fun accept(error: Throwable) {
        repository.errorLogger.log(IllegalStateException("Flag sync failed for exam ${examKey.examGuid}", error))
    }
}
