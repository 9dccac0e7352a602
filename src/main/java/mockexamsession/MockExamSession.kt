package mockexamsession

import java.io.Serializable

/** A mock exam to take: its questions in the order asked, and its time limit if the timer is on. */
data class MockExamSession(
    val isTimerEnabled: Boolean,
    val questions: List<String>,
    val name: String,
    val timeLimitInMinutes: Int,
) : Serializable
