/*
 * The results screen fully worked out: a header, a gauge, the card visibilities, and four ranking
 * lists, each with its count in a num field. A list with no rows can hold one of the RankingItem
 * placeholders instead. The live-rank card's title and body are resource ids, and the mock exam
 * chart may be absent.
 */
package quizresultsstate

import charts.MockExamChartState
import com.cyriro.android.util.AccessibleText

/** The quiz results screen as shown (colours and strings are resource ids, visibilities View ones). */
data class QuizResultsViewState(
    val headerState: HeaderState,
    val gaugeState: GaugeState,
    val referralCardState: Int,
    val rankingsGroupVisibility: Int,
    val allRankingsRecyclerViewData: List<RankingItem>,
    val userRankingsFromQotdRecyclerViewData: List<RankingItem>,
    val notPassedUserRankingsRecyclerViewData: List<RankingItem>,
    val passedUserRankingsRecyclerViewData: List<RankingItem>,
    val numTotal: Int,
    val numFromQotd: Int,
    val numNotPassed: Int,
    val numPassed: Int,
    val mockExamChartState: MockExamChartState?,
    val isPerfectScore: Boolean,
    val liveRankCtaCardVisibility: Int,
    val liveRankCtaCardTitle: Int,
    val liveRankCtaCardBody: Int
)

/**
 * accentColorRes is a colour resource id, such as those QuizResultsFormatter.colorRes returns.
 */
data class HeaderState(val title: String, val accentColorRes: Int, val badgeText: String, val subtitle: String)

/**
 * The scores are raw floats, and the texts beside them come ready-made. The durations are
 * AccessibleText, so they carry a spoken form as well, such as formatDuration builds.
 */
data class GaugeState(
    val yourScore: Float,
    val averageScore: Float,
    val lowerGradientColorRes: Int,
    val upperGradientColorRes: Int,
    val dotColorRes: Int,
    val dotBorderColorRes: Int,
    val percentDisplayText: String,
    val gaugeA11yText: AccessibleText,
    val timeLabelText: String,
    val timeDurationText: AccessibleText,
    val gaugeScorePercentageTextColorRes: Int,
    val averageGaugeGroupVisibility: Int,
    val averagePercentageDisplayText: AccessibleText,
    val averageTimeDurationText: AccessibleText
)
