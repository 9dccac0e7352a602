package com.cyriro.android.launch

import android.app.Application
import components.ComponentHolder
import di.SingletonComponent

/** The program's start: makes the singleton component of the program's objects once. */
class CyriroApplication : Application(), ComponentHolder {
    private val singletonComponent by lazy { SingletonComponent(this) }

    override fun component(): Any = singletonComponent
}
