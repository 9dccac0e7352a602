/*
 * Wraps Resources for announcement text, and holds the page text and whether paging back or
 * forward is possible.
 */
package announcementstate

import android.content.res.Resources
import com.cyriro.android.util.AccessibleText

class AnnouncementResources(@JvmField val resources: Resources)

data class AnnouncementUiState(
    @JvmField val pageText: AccessibleText,
    @JvmField val canGoBack: Boolean,
    @JvmField val canGoForward: Boolean
)
