/*
 * Opens links in whichever app handles viewing them.
 */
package util

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens pages in the browser from [context]. */
class BrowserUtil(val context: Context) {
    /** Opens the page in the browser. */
    fun openUrl(url: String) {
        // The new-task flag lets a context that is not an activity start the activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
