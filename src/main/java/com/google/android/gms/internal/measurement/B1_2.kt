package com.google.android.gms.internal.measurement

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opening pages. */
object B1_2 {
    /** Opens the page in the browser. */
    @JvmStatic
    fun K(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
