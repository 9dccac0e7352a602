/*
 * Study modes, each with the exact text value that analytics gets.
 */
package tracking

/** Where studying happens, as analytics reports it. */
enum class StudyMode(@JvmField val value: String) {
    ACTIVE_QUIZ("Active Quiz"),
    REVIEW("Review")
}
