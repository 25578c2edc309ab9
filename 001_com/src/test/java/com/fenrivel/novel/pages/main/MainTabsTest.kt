package com.fenrivel.novel.pages.main

import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.feature.ug.luckycat.lite.ILuckyCatLiteService
import com.fenrivel.novel.feature.ug.luckycat.lite.defaultimpl.LuckyCatLiteServiceDImpl
import com.fenrivel.novel.pages.splash.SplashActivity
import com.fenrivel.novel.user.base.IAcctManager
import e.books.reading.apps.R
import hometab.TabChangeListener
import java.lang.reflect.Proxy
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
        // The account manager (not in the build yet) answers an install time long past, so the settings decide
        // on the library tab; the tab manager is joined here until the account manager lets the program register it.
        ServiceManager.registerService(IAcctManager::class.java, Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(IAcctManager::class.java)) { _, m, _ -> if (m.name == "getFirstInstallTime") 0L else null } as IAcctManager)
        ServiceManager.registerService(IMainTabManager::class.java, MainTabListManager())

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainFragmentActivity::class.java.name, intent.component!!.className)
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java, intent).setup().get()
        val tabBar = main.getBottomTabView() as LinearLayout
        val titles = (0 until tabBar.childCount).map { (tabBar.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf(R.string.main_tab_drama, R.string.main_tab_stories, R.string.main_tab_library, R.string.main_tab_mine)
            .map(main::getString), titles)
        assertEquals("drama", main.getCurTabName())

        val changes = mutableListOf<Pair<Int, Int>>()
        MainFragmentActivity.addTabChangeListener(object : TabChangeListener {
            override fun onTabChange(lastIndex: Int, currentIndex: Int) { changes += lastIndex to currentIndex }
        })
        main.selectTab(2)
        assertEquals(listOf(0 to 2), changes)
        assertEquals("bookshelf", main.getCurTabName())
    }
}
