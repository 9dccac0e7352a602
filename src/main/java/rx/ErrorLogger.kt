/*
 * Logs each error to Logcat and adds it to a public list of the errors logged.
 */
package rx

import android.util.Log

/** Logs errors that are not shown to the user, and keeps them. */
class ErrorLogger {
    val errors = mutableListOf<Throwable>()

    fun log(error: Throwable) {
        errors.add(error)
        Log.e("ErrorLogger", error.message, error)
    }
}
