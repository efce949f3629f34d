package io.weldero.mobile.ads

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The build's resource package: the app's manifest and an AAR's resources reach Robolectric. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun loadsAppAndLibraryResources() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("io.weldero.mobile.ads", context.packageName)
        assertEquals("Navigate home", context.getString(androidx.appcompat.R.string.abc_action_bar_home_description))
    }
}
