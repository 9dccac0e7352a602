package com.cyriro.android.api.common

import java.time.LocalDateTime

/** A date as the backend stores it. */
data class ParseDate(@JvmField val dateTime: LocalDateTime) : java.io.Serializable
