package com.cyriro.android.api.common

import java.io.Serializable
import java.time.LocalDateTime

/** A date as the backend stores it. */
data class ParseDate(@JvmField val value: LocalDateTime) : Serializable
