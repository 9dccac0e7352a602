/*
 * Reads the chosen exam's metadata from the user datastore on each access, and defines the
 * serializable record of a chosen exam version.
 */
package com.cyriro.android.api

import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ExamVersion
import userdatastore.UserDatastore

/** The exam the user has chosen, as the user data store keeps it. */
class SelectedExamData(private val datastore: UserDatastore) {
    /** The metadata of the chosen exam; null until one is chosen. */
    val examMetadata: ExamMetadata? get() = datastore.examMetadata()

    /** A chosen exam version; selectionKey matches the exam's metadata. */
    data class ExamData(
        @JvmField val name: String,
        @JvmField val compositeKey: CompositeKey,
        @JvmField val isFree: Boolean = false,
        /** Where the exam's question images are served from. */
        val baseUrl: String = "",
        /** The exam's key in the app bundle: its metadata's examData. */
        val selectionKey: ExamKey = ExamKey(compositeKey.examGuid)
    ) : java.io.Serializable {
        // version is computed in the constructor from compositeKey and is not part of equals or of
        // copy's parameters. copy(compositeKey = k) recomputes it but keeps the old selectionKey.
        @JvmField val version: ExamVersion = compositeKey.version
    }
}
