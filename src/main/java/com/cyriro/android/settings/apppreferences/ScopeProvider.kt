/*
 * getInstance returns the object itself, so every caller shares one TaskScope.
 */
package com.cyriro.android.settings.apppreferences

import scopedtasks.TaskScope

/** The one task scope the settings screens share. */
object ScopeProvider {
    @JvmStatic
    fun getInstance() = this

    val taskScope = TaskScope()
}
