package jg

import android.content.SharedPreferences
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.UserExamMetadata
import reactive.Deferred

/** The signed-in user's data, kept in the app's preferences. */
class UserDatastore(private val preferences: SharedPreferences) {
    @JvmField var user: ParseUser? = null

    /** The app's exams, as last loaded; null before they have loaded. */
    @JvmField var appBundle: AppBundle? = null
    @JvmField var userExamMetadata: UserExamMetadata? = null
    @JvmField var examBlueprints: List<Any> = emptyList()

    fun getUser(): ParseUser? = user

    /** The stored user, read when subscribed; fails when nobody is signed in. */
    fun userSource() = Deferred { user ?: throw IllegalStateException("No signed-in user.") }

    /** The metadata of the user's exam: the app bundle's entry for the stored "examId". */
    fun examMetadata(): ExamMetadata? {
        val examId = preferences.getString("examId", null) ?: return null
        return appBundle?.exams?.find { it.examData.examId == examId }
    }
}
