/*
 * Gates a message on its config's eligibility and on two preference flags named after the config's
 * key, and writes both flags back.
 */
package common

import android.content.SharedPreferences
import messages.MessageConfig

/** Decides whether a message shows, once per message, and records that it was shown or dismissed. */
class MessageConfigUtil(private val preferences: SharedPreferences) {
    /**
     * Either flag alone hides the message for good: for example, a key marked shown but not
     * dismissed stays hidden.
     */
    fun shouldShow(config: MessageConfig): Boolean =
        config.eligible &&
            !preferences.getBoolean("${config.key}.shown", false) &&
            !preferences.getBoolean("${config.key}.dismissed", false)

    fun markShown(config: MessageConfig, dismissed: Boolean, shown: Boolean) {
        preferences.edit()
            .putBoolean("${config.key}.dismissed", dismissed)
            .putBoolean("${config.key}.shown", shown)
            .apply()
    }
}
