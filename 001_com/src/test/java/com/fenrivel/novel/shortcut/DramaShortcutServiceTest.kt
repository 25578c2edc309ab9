package com.fenrivel.novel.shortcut

import android.content.pm.ShortcutManager
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.user.AccountTestSupport
import com.fenrivel.novel.shortcut.api.IShortcutService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DramaShortcutServiceTest {
    @Test
    fun addsFollowsAndRemovesTheLauncherShortcuts() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(ShortcutManager::class.java)!!
        shadowOf(manager).setIsRequestPinShortcutSupported(false)
        val service = ServiceManager.getService(IShortcutService::class.java)!!

        service.addShortcuts()
        AccountTestSupport.waitFor("shortcuts") { manager.dynamicShortcuts.size == 3 }
        val shortcuts = manager.dynamicShortcuts.sortedBy { it.rank }
        assertEquals(listOf("shortcut_coin_retention", "shortcut_read_retention", "shortcut_clear_retention"), shortcuts.map { it.id })

        val intent = shortcuts[1].intent!!
        service.judgeAndJumpShortcuts(app, intent)
        assertNull(intent.getStringExtra("key_enter_action"))
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("://main?tab=bookshelf"))

        service.removeShortcuts()
        assertEquals(0, manager.dynamicShortcuts.size)
    }
}
