package jg

import android.content.SharedPreferences

/** The user's app settings, kept in the app's preferences. */
class AppPreferences(private val preferences: SharedPreferences)
