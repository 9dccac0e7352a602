/*
 * Checks IntPreference, a property delegate over an Int kept in the Leanplum shared preferences
 * under its key, with its default returned when no value or no context is available.
 */
package com.leanplum.utils

import com.leanplum.Leanplum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IntPreferenceTest {
    @Test
    fun keepsIntInLeanplumPrefs() {
        val preference = IntPreference("launches", 3)
        assertEquals(3, preference.getValue(null as Any?, null))
        // 7.9 is stored as 7: the fractional part is dropped.
        preference.setValue(null as Any?, null, 7.9)
        assertEquals(7, preference.getValue(null as Any?, null))
        val context = RuntimeEnvironment.getApplication()
        assertEquals(7, getLeanplumPrefs(context)!!.getInt("launches", 0))
    }

    @Test
    fun givesDefaultAndDropsWritesWithoutContext() {
        // With no application context set, writes are dropped and reads give the default 3.
        Leanplum.setApplicationContext(null)
        val preference = IntPreference("launches", 3)
        preference.setValue(null as Any?, null, 5)
        assertEquals(3, preference.getValue(null as Any?, null))
        assertEquals(false, getLeanplumPrefs(RuntimeEnvironment.getApplication())!!.contains("launches"))
    }
}
