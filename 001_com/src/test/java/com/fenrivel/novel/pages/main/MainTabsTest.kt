package com.fenrivel.novel.pages.main

import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.feature.ug.luckycat.lite.ILuckyCatLiteService
import com.fenrivel.novel.feature.ug.luckycat.lite.defaultimpl.LuckyCatLiteServiceDImpl
import com.fenrivel.novel.user.AccountTestSupport.launchToMainScreen
import com.fenrivel.novel.user.AcctManager
import com.fenrivel.novel.user.base.IAcctManager
import e.books.reading.apps.R
import hometab.TabChangeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servicelocator.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @Test
    fun splashOpensTheMainScreenWithTheListedTabsAndTabSwitchesReachListeners() {
        // The start's registrar gave the LuckyCat feature its default, which is not in debug mode: no TASK tab.
        val luckyCat = ServiceLocator.getService(ILuckyCatLiteService::class.java)
        assertTrue(luckyCat is LuckyCatLiteServiceDImpl)
        assertSame(luckyCat, ServiceLocator.getFeature(ILuckyCatLiteService::class.java))
        // The program registers the account manager and the tab manager; the account has no first install time
        // recorded, so the settings decide on the library tab.
        assertTrue(ServiceManager.getService(IAcctManager::class.java) is AcctManager)
        assertTrue(ServiceManager.getService(IMainTabManager::class.java) is MainTabListManager)

        val main = launchToMainScreen()
        val tabBar = main.getBottomTabView() as LinearLayout
        val titles = (0 until tabBar.childCount).map { (tabBar.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf(R.string.main_tab_drama, R.string.main_tab_stories, R.string.main_tab_library, R.string.main_tab_mine)
            .map(main::getString), titles)
        assertEquals("drama", main.getCurTabName())

        val changes = mutableListOf<Pair<Int, Int>>()
        MainFragmentActivity.addTabChangeListener(object : TabChangeListener {
            override fun onTabChange(lastIndex: Int, currentIndex: Int) { changes += lastIndex to currentIndex }
        })
        // A click on My List: the listeners get the tabs' ids (drama 5, bookshelf 0).
        (0 until tabBar.childCount).map { tabBar.getChildAt(it) as TextView }.first { it.text == main.getString(R.string.main_tab_library) }.performClick()
        assertEquals(listOf(5 to 0), changes)
        assertEquals("bookshelf", main.getCurTabName())
    }
}
