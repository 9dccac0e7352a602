package util

import android.content.SharedPreferences

/** Which collapsible cards are collapsed (kept in [preferences] by key), and the keys each screen shows. */
class CollapsibleCardStateUtil(val preferences: SharedPreferences) {
    val registeredKeys = mutableMapOf<Any, List<String>>()
}
