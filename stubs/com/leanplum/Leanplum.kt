// Stand-in for Leanplum (an outside marketing service that can't be had here): it records each
// state the app advances to, so that runs and tests can read them.
package com.leanplum

object Leanplum {
    @JvmField
    val states = mutableListOf<String>()

    @JvmStatic
    fun advanceTo(state: String) {
        states.add(state)
    }
}
