/*
 * Ties each part of the day to the string resource of its greeting, exposed to Java as a plain
 * field.
 */
package util

import com.cyriro.android.itcybersecurity.R

/** Part of the day, with the greeting for it. */
enum class TimeOfDay(@JvmField val greetingRes: Int) {
    MORNING(R.string.stats_tab_greeting_morning),
    AFTERNOON(R.string.stats_tab_greeting_afternoon),
    EVENING(R.string.stats_tab_greeting_evening);

    companion object
}
