/*
 * Reads the metadata from the datastore on every access, and the result may be null.
 */
package model

import com.cyriro.android.api.common.ExamMetadata
import userdatastore.UserDatastore

/** The exam the user studies for, as the user data store keeps it. */
class ExamState(private val datastore: UserDatastore) {
    val examMetadata: ExamMetadata? get() = datastore.examMetadata()
}
