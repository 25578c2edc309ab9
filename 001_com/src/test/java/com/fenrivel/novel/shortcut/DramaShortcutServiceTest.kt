/*
 * Checks that starting the main activity rewrites the app's dynamic launcher shortcuts. A stale
 * entry seeded beforehand is removed, and three retention shortcuts remain. The update is not
 * finished when setup() returns, so the test polls with AccountTestSupport.waitFor.
 */
package com.fenrivel.novel.shortcut

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.user.AccountTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DramaShortcutServiceTest {
    @Test
    fun onALauncherThatPinsTheHomesFirstDrawAddsTheShortcutsAndDropsAnOldOne() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(ShortcutManager::class.java)!!
        // An earlier version left a shortcut that the app no longer offers.
        manager.addDynamicShortcuts(listOf(ShortcutInfo.Builder(app, "shortcut_old").setShortLabel("Old")
            .setIntent(Intent(Intent.ACTION_VIEW)).build()))

        Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        // This polls for up to ten seconds; the old id disappearing is the sign that the update is
        // done.
        AccountTestSupport.waitFor("shortcuts") { manager.dynamicShortcuts.none { it.id == "shortcut_old" } }
        // Sorting by rank makes the check independent of the order in which the manager returns
        // the shortcuts.
        assertEquals(listOf("shortcut_coin_retention", "shortcut_read_retention", "shortcut_clear_retention"),
            manager.dynamicShortcuts.sortedBy { it.rank }.map { it.id })
    }
}
