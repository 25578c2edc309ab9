/*
 * Checks that building the main screen and running its first draw triggers the business preloads.
 * The preloads are observed through the three dynamic shortcuts they add to the system
 * ShortcutManager.
 */
package com.fenrivel.novel.preload

import android.content.pm.ShortcutManager
import android.os.Looper
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.user.AccountTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BusinessPreloadTest {
    @Test
    fun theHomesFirstDrawRunsTheBusinessPreloads() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java)!!
        assertEquals(0, manager.dynamicShortcuts.size)

        // The main screen's first draw hands the cover draw to the business preloads, which add the shortcuts.
        Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        // Drains the main looper so that callbacks posted during setup run. The shortcuts may
        // still appear later, hence the wait that follows.
        shadowOf(Looper.getMainLooper()).idle()
        AccountTestSupport.waitFor("shortcuts") { manager.dynamicShortcuts.size == 3 }
    }
}
