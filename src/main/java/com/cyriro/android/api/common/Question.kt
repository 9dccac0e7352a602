package com.cyriro.android.api.common

import java.io.Serializable

/** An exam question. */
data class Question(@JvmField val id: String, @JvmField val text: String, @JvmField val subject: Subject) : Serializable
