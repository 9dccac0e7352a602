package analytics

import com.cyriro.android.api.common.ParseUser
import model.ExamState

/** The signed-in user and the exam they study for. */
class Session(@JvmField var user: ParseUser?, @JvmField val examState: ExamState)
