package app.quiz.reducers

import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.UserExamMetadata
import io.reactivex.rxjava3.core.Scheduler
import model.ExamState
import remote.ApiClient
import rx.ErrorLogger

/** The questions of the loaded exam, by serial. */
class ExamQuestions(
    @JvmField val questionsBySerial: Map<String, Question>,
    @JvmField val mockExamQuestionsBySerial: Map<String, Question>
)

/** The quiz being taken, the user's exam data and the questions, kept in memory. */
class QuizRepository(
    @JvmField val api: ApiClient,
    @JvmField val examState: ExamState,
    @JvmField val ioScheduler: Scheduler,
    @JvmField val observeScheduler: Scheduler,
    @JvmField val errorLogger: ErrorLogger
) {
    @JvmField var examQuestions: ExamQuestions? = null
    @JvmField var activeQuiz: Quiz? = null
    @JvmField val completedQuizzes = mutableListOf<Quiz>()
    private var metadata: UserExamMetadata? = null

    val userExamMetadata: UserExamMetadata?
        get() = metadata

    fun setUserExamMetadata(metadata: UserExamMetadata?) {
        this.metadata = metadata
    }

    fun clearQuiz() {
        activeQuiz = null
    }

    fun saveCompletedQuiz(quiz: Quiz) {
        completedQuizzes.add(quiz)
        activeQuiz = null
    }
}
