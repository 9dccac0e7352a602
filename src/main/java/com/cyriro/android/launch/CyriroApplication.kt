package com.cyriro.android.launch

import android.app.Application
import components.ComponentHolder
import di.SingletonComponent

/** The program's start: makes the singleton component of the program's objects once. */
class CyriroApplication : Application(), ComponentHolder {
    private val singletonComponent = SingletonComponent()

    override fun onCreate() {
        super.onCreate()
        singletonComponent.start(this)
    }

    override fun component(): Any = singletonComponent
}
