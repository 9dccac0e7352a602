package charts

/** The mock exam chart: the user's positions and the national scores, one point per ranking. */
data class MockExamChartState(val selfPositions: List<Int>, val nationalScores: List<Int>)
