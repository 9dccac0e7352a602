/*
 * Holds the quiz in memory and reaches the user's data store and data manager for questions, exam
 * metadata and completed quizzes. QuizViewModel.setState writes activeQuiz, while clearQuiz and
 * saveCompletedQuiz reset it. The API, schedulers and error logger are exposed to other code;
 * FlagSyncErrorLogger, for example, logs through errorLogger.
 */
package app.quiz.reducers

import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.UserExamMetadata
import app.stats.UserDataManager
import io.reactivex.rxjava3.core.Scheduler
import userdatastore.UserDatastore
import model.ExamState
import remote.ApiClient
import rx.ErrorLogger

/** The questions of the loaded exam, by serial. */
class ExamQuestions(
    @JvmField val questionsBySerial: Map<String, Question>,
    @JvmField val mockExamQuestionsBySerial: Map<String, Question>
)

/** The quiz being taken in memory; the exam's questions, the user's exam data and quizzes in the user's data store. */
class QuizRepository(
    @JvmField val api: ApiClient,
    @JvmField val examState: ExamState,
    private val datastore: UserDatastore,
    private val userData: UserDataManager,
    @JvmField val ioScheduler: Scheduler,
    @JvmField val observeScheduler: Scheduler,
    @JvmField val errorLogger: ErrorLogger
) {
    /**
     * Null when no quiz is in progress.
     */
    @JvmField var activeQuiz: Quiz? = null

    /** The exam's questions: the question bank, for quizzes and mock exams alike. */
    val examQuestions: ExamQuestions?
        get() = datastore.questions().associateBy { it.serial }.let { ExamQuestions(it, it) }

    /**
     * Read from the data store on every access, never cached here.
     */
    val userExamMetadata: UserExamMetadata?
        get() = datastore.userExamMetadata

    fun setUserExamMetadata(metadata: UserExamMetadata?) {
        datastore.userExamMetadata = metadata
    }

    /**
     * Drops the in-memory quiz without saving it.
     */
    fun clearQuiz() {
        activeQuiz = null
    }

    fun saveCompletedQuiz(quiz: Quiz) {
        // Saving comes before clearing, so if saveQuiz throws, the quiz stays active.
        userData.saveQuiz(quiz)
        activeQuiz = null
    }
}
