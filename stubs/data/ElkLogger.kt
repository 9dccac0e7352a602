// Stand-in for the ELK logging service (an outside service that can't be had here): it records
// each event it is given, so that runs and tests can read what the app logged.
package data

import com.cyriro.android.api.common.ElkEvent

class ElkLogger(private val metadata: Map<String, String> = emptyMap()) {
    val events = mutableListOf<ElkEvent>()

    /** What every event is sent with (app, version, user). */
    fun metadata(): Map<String, String> = metadata

    fun log(event: ElkEvent) {
        events.add(event)
    }
}
