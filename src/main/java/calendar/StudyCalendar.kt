/*
 * Describes the study calendar card as plain values: which mode it shows, the marker under each
 * day, and the colors, streak text and flags the view draws.
 */
package calendar

/** What the study calendar shows: every quiz, or the questions of the day. */
enum class StudyMode { ALL_STUDYING, QOTD }

/** The mark under a calendar day; a bar joins it to a neighbouring studied day. */
enum class CalendarMarker { EMPTY, CIRCLE, RING, CIRCLE_LEFT_BAR, CIRCLE_RIGHT_BAR, CIRCLE_BAR }

/**
 * One day cell. isToday and isExamDay are separate flags, so one day can be both.
 */
data class CalendarDay(
    val dayText: String,
    val marker: CalendarMarker,
    val markerColor: Int,
    val dayColor: Int,
    val isToday: Boolean,
    val isExamDay: Boolean,
)

/**
 * mode picks between all quizzes and the questions of the day; the colors are plain Int values.
 */
data class StudyCalendar(
    val backgroundColor: Int,
    val titleColor: Int,
    val iconColor: Int,
    val streakText: String,
    val streakTextColor: Int,
    val streakIconColor: Int,
    val days: List<CalendarDay>,
    val altText: String,
    val modeTextColor: Int,
    val modeBackgroundColor: Int,
    val collapsed: Boolean,
    val selectedModeTextColor: Int,
    val selectedModeBackgroundColor: Int,
    val correctColor: Int,
    val incorrectColor: Int,
    val studiedColor: Int,
    val showsExamDay: Boolean,
    val mode: StudyMode,
)
