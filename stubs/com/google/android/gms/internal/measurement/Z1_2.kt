// Stand-in for the measurement (screen analytics) service, which can't be had here: it records the
// screens it is told were shown.
package com.google.android.gms.internal.measurement

object Z1_2 {
    val screens = mutableListOf<String>()

    /** Records the screen as shown. */
    @JvmStatic
    fun B(screen: Any) {
        screens.add(screen.javaClass.simpleName)
    }
}
