package jg

import android.content.SharedPreferences
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ExamMetadata

/** The signed-in user's data, kept in the app's preferences. */
class UserDatastore(private val preferences: SharedPreferences) {
    /** The app's exams, as last loaded; null before they have loaded. */
    @JvmField
    var appBundle: AppBundle? = null

    /** The metadata of the user's exam: the app bundle's entry for the stored "examId". */
    fun examMetadata(): ExamMetadata? {
        val examId = preferences.getString("examId", null) ?: return null
        return appBundle?.examMetadatas?.find { it.examData.examId == examId }
    }
}
