package com.cyriro.android.api.common

/** A quiz assigned to the user, with its due date. */
class PrebuiltQuiz(@JvmField val objectId: String, @JvmField val dueDate: ParseDate?) : java.io.Serializable
