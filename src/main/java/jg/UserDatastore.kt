package jg

import android.content.SharedPreferences
import billing.AppStore
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz

/**
 * The signed-in user's data: choices in the app's preferences, the exam's questions and the
 * user's quizzes in memory, and the subscription as the app store answers it.
 */
class UserDatastore @JvmOverloads constructor(
    private val preferences: SharedPreferences,
    private val appStore: AppStore = AppStore()
) {
    var currentExamMetadata: ExamMetadata? = null

    var quizzes: List<Quiz> = emptyList()

    private var questionBank: List<Question> = emptyList()

    val isPremium: Boolean get() = appStore.hasSubscription()

    fun questions(): List<Question> = questionBank

    fun setQuestions(questions: List<Question>) {
        questionBank = questions
    }

    fun questionSerials(): List<String> = questionBank.map { it.id }

    /** Each answered question's answers, oldest first. */
    fun answersByQuestion(): Map<String, List<Answer>> =
        quizzes.sortedBy { it.createdAt.value }.flatMap { it.answers }.groupBy { it.questionId }

    /** The subjects of the exam's questions. */
    val categories: List<String> get() = questionBank.map { it.subject.name }.distinct()

    /** The subjects the user studies; all of them until the user chooses. */
    var selectedCategories: Set<String>
        get() = preferences.getStringSet(SELECTED_CATEGORIES, null) ?: categories.toSet()
        set(value) = preferences.edit().putStringSet(SELECTED_CATEGORIES, value).apply()

    private companion object {
        const val SELECTED_CATEGORIES = "selected_categories"
    }
}
