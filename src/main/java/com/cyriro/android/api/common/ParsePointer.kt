package com.cyriro.android.api.common

import java.io.Serializable

/** A reference to another backend object, such as the mock exam a quiz was taken from. */
data class ParsePointer(@JvmField val objectId: String) : Serializable
