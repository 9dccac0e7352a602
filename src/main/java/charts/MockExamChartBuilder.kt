/*
 * Keeps list order. Dropping hidden self ranks can leave fewer self points than national ones, for
 * example two of three.
 */
package charts

import quizresultsstate.NationalRank
import quizresultsstate.SelfRank

/** Builds the mock exam chart; a hidden own rank is left out of the user's line. */
class MockExamChartBuilder {
    fun buildChart(selfRanks: List<SelfRank>, nationalRanks: List<NationalRank>): MockExamChartState =
        MockExamChartState(selfRanks.filter { !it.isHidden }.map { it.position }, nationalRanks.map { it.score })
}
