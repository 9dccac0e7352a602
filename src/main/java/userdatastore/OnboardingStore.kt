package userdatastore

import android.content.SharedPreferences

/** What the user has seen of onboarding, kept in the app's preferences. */
class OnboardingStore(private val preferences: SharedPreferences)
