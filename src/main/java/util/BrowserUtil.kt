package util

import android.content.Context

/** Opens pages in the browser from [context]. */
class BrowserUtil(val context: Context)
