package statstab

import com.cyriro.android.util.AccessibleText

/** The stats tab as shown: the header and the rows below it. */
data class StatsTabViewState(val header: StatsHeader, val rows: List<StatsRow>)

/** The header: greeting, exam countdown and the score gauge (colours and dimens are resource ids). */
data class StatsHeader(
    val greetingRes: Int,
    val gaugeColor: Int,
    val examName: String,
    val examDaysText: String,
    val examDaysTextVisibility: Int,
    val examDaysWidth: Int,
    val examDaysBackground: Int,
    val userScoreGroup: AccessibleText,
    val userScore: Float,
    val communityScore: Float,
    val gaugeStartColor: Int,
    val gaugeEndColor: Int,
    val totalScoreColor: Int,
    val totalScoreCircleColor: Int,
    val scorePercentageDisplay: String,
    val totalScoreGroup: AccessibleText
)
