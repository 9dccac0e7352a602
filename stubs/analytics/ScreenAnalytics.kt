// Stand-in for the measurement (screen analytics) service, which can't be had here: it records the
// screens it is told were shown.
package analytics

object ScreenAnalytics {
    val screens = mutableListOf<String>()

    /** Records the screen as shown. */
    @JvmStatic
    fun recordScreen(screen: Any) {
        screens.add(screen.javaClass.simpleName)
    }
}
