/*
 * Reads the resources once at construction and keeps that object.
 */
package provider

import android.content.Context
import android.content.res.Resources

/** Hands out the app context's resources. */
class ContextProvider(context: Context) {
    @JvmField
    val resources: Resources = context.resources
}
