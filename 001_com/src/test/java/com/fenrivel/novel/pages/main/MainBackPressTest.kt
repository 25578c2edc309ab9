package com.fenrivel.novel.pages.main

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.pages.splash.SplashActivity
import com.fenrivel.novel.user.base.IAcctManager
import e.books.reading.apps.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainBackPressTest {
    @Test
    fun firstBackPressAsksAgainAndTheSecondExits() {
        // A stand-in account manager until the user area's is in the build; the tab manager as MainTabsTest joins it.
        ServiceManager.registerService(IAcctManager::class.java, Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(IAcctManager::class.java)) { _, m, _ -> if (m.name == "getFirstInstallTime") 0L else null } as IAcctManager)
        ServiceManager.registerService(IMainTabManager::class.java, MainTabListManager())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()

        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals(main.getString(R.string.logout_back_button_tips), ShadowToast.getTextOfLatestToast())

        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
