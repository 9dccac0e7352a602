package jg

import android.content.SharedPreferences

/** The signed-in user's data, kept in the app's preferences. */
class UserDatastore(private val preferences: SharedPreferences)
