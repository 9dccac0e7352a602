/*
 * Stores each collapsible card's collapsed flag in preferences under its key and pushes every flip
 * to a relay; cards start expanded.
 */
package util

import android.content.SharedPreferences
import io.reactivex.rxjava3.subjects.PublishSubject

/** Which collapsible cards are collapsed (kept in [preferences] by key), and the keys each screen shows. */
class CollapsibleCardStateUtil(val preferences: SharedPreferences) {
    val registeredKeys = mutableMapOf<Any, List<String>>()

    /** Flips the card's saved collapse state under [key] and sends the new state to [relay]. */
    fun toggle(key: String, relay: PublishSubject<Boolean>) {
        // An unsaved key reads false, so the first toggle stores and sends true.
        val collapsed = !preferences.getBoolean(key, false)
        preferences.edit().putBoolean(key, collapsed).apply()
        relay.onNext(collapsed)
    }
}
