package com.cyriro.android.api

import java.io.Serializable

/** A store purchase as handed between screens: its original JSON and signature. */
data class ParcelablePurchase(@JvmField val data: String, @JvmField val signature: String) : Serializable
