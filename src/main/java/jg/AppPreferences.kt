package jg

import android.content.SharedPreferences
import domain.QuizOptions
import domain.QuizOrder

/** The user's quiz options, kept in the app's preferences. */
class AppPreferences(private val preferences: SharedPreferences) {
    var quizOrder: QuizOrder
        get() = QuizOrder.valueOf(preferences.getString(QUIZ_ORDER, null) ?: QuizOrder.AS_I_GO.name)
        set(value) = preferences.edit().putString(QUIZ_ORDER, value.name).apply()

    var quizOptions: QuizOptions
        get() = QuizOptions.valueOf(preferences.getString(QUIZ_OPTIONS, null) ?: QuizOptions.AUTOMATIC.name)
        set(value) = preferences.edit().putString(QUIZ_OPTIONS, value.name).apply()

    private companion object {
        const val QUIZ_ORDER = "quiz_order"
        const val QUIZ_OPTIONS = "quiz_options"
    }
}
