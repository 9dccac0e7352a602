/*
 * Acts as the ComponentHolder that screens cast the application to in order to reach the shared
 * objects.
 */
package com.cyriro.android.launch

import android.app.Application
import com.leanplum.Leanplum
import components.ComponentHolder
import di.SingletonComponent

/** The program's start: makes the singleton component of the program's objects once and hands Leanplum its context. */
class CyriroApplication : Application(), ComponentHolder {
    /**
     * Built on the first call to component(), not in onCreate, and then reused, so every caller
     * gets the same instance.
     */
    private val singletonComponent by lazy { SingletonComponent(this) }

    override fun onCreate() {
        super.onCreate()
        Leanplum.setApplicationContext(this)
    }

    override fun component(): Any = singletonComponent
}
