package flow

/** Settings of the review tab's search stream. */
object FlowConfig {
    /** The search term the stream starts from. */
    const val initial = ""

    /** Subscribers share one upstream subscription. */
    const val shared = true
}
