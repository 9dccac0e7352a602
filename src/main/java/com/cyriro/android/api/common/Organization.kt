package com.cyriro.android.api.common

/** The organization a user belongs to. */
class Organization(@JvmField val objectId: String)
