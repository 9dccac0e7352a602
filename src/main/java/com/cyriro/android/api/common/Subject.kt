package com.cyriro.android.api.common

import java.io.Serializable

/** A subject area of an exam. */
data class Subject(@JvmField val name: String) : Serializable
