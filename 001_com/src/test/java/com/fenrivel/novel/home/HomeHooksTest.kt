package com.fenrivel.novel.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.home.api.IHomeService
import com.fenrivel.novel.navbar.api.INavBarColorService
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.pages.mine.login.LoginActivity
import com.bytedance.baselib.R
import com.ss.android.common.applog.AppLog
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeHooksTest {
    private val home get() = ServiceManager.getService(IHomeService::class.java)!!

    @Test
    fun hotLaunchReportDiskOptRiskDialogLoginAndNavBarColour() {
        // A cache file untouched for a week, and a fresh one, before the main screen first shows.
        val cache = RuntimeEnvironment.getApplication().cacheDir
        val old = File(cache, "d/old").apply { parentFile!!.mkdirs(); writeText("x") }
        old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
        val fresh = File(cache, "fresh").apply { writeText("y") }

        // The start's lifecycle task added the hot-launch reporter: only a return from the background reports.
        val controller = Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        val main = controller.get()
        fun hotLaunches() = AppLog.getEvents().count { it.name == "launch_log" && it.params.optString("launch_type") == "hot_launch" }
        assertEquals(0, hotLaunches())
        controller.pause().stop().start().resume()
        assertEquals(1, hotLaunches())

        // The main screen's disk-optimisation task dropped the cache files untouched for a week, and only those.
        assertFalse(old.exists() || old.parentFile!!.exists())
        assertTrue(fresh.exists())

        // The risk dialog shows once over the page on top; its button leads to the app in Google Play.
        home.showRiskDialog("get_shorts")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(home.isShowingRiskDialog())
        home.showRiskDialog("download_shorts")
        assertSame(dialog, ShadowDialog.getLatestDialog())
        dialog.findViewById<View>(R.id.dialog_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=${main.packageName}", shadowOf(main).nextStartedActivity.data.toString())

        // Login opens over the main screen, which stays under it (the shadow gives the last started first).
        home.openLogin(main)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(MainFragmentActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Pages set the navigation bar's colour; null gives back the default, the page's background.
        val navBar = ServiceManager.getService(INavBarColorService::class.java)!!
        navBar.setNavigatorBarColorWithActivity(main, Color.RED)
        assertEquals(Color.RED, main.window.navigationBarColor)
        navBar.setNavigatorBarColorWithActivity(main, null)
        assertEquals((main.window.decorView.background as ColorDrawable).color, main.window.navigationBarColor)
    }
}
