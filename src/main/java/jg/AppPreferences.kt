package jg

import android.content.SharedPreferences

/** The app's own settings and flags, kept in the app's preferences. */
class AppPreferences(@JvmField val sharedPreferences: SharedPreferences) {
    fun hasReportedExamResult(): Boolean = sharedPreferences.getBoolean("HasReportedExamResult", false)
}
