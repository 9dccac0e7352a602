/*
 * Answers whether the app currently holds POST_NOTIFICATIONS, using the context's own permission
 * check.
 */
package util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/** The permissions the reminders need. */
class PermissionUtil(private val context: Context) {
    fun hasNotificationPermission(): Boolean =
        context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
}
