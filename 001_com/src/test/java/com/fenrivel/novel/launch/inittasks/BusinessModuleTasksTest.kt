package com.fenrivel.novel.launch.inittasks

import android.app.Activity
import com.bytedance.lego.init.InitScheduler
import com.bytedance.lego.init.model.InitPeriod
import com.bytedance.ug.sdk.luckycat.lite.LuckyCatLiteSDK
import com.bytedance.ug.sdk.region.data.bean.RegionBean
import com.bytedance.ug.sdk.region.data.storer.RegionStorer
import com.fenrivel.baselib.app.SingleAppContext
import com.fenrivel.novel.pages.talvetix.dislike.BookDislikeUtils
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.v472.TalveTixPreloadCurrencyConfig
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.ss.android.common.applog.AppLog
import emergency.EmergencyManager
import encrypt.sdk.core.api.context.BackFlowSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduler.TaskScheduler
import server.AppServer
import server.DislikeEndpoints
import swipeback.SwipeBackHelper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BusinessModuleTasksTest {
    @Test
    fun dayNightRegionSwipeBackAndTheCurrencyPreloadRunFromTheStart() {
        // The start handed the device id on to the back-flow encryption context, and applied the day/night mode.
        assertEquals(AppLog.getServerDeviceId(), BackFlowSource.deviceId)
        assertTrue(AppLog.getEvents().any { it.name == "cold_start_user_status" })
        // The LuckyCat lite SDK started with the app, not delayed: no series is downloaded.
        assertSame(RuntimeEnvironment.getApplication(), LuckyCatLiteSDK.application)
        assertFalse(LuckyCatLiteSDK.delayed)
        // Swipe-back knows the activity beneath the top one.
        val first = Robolectric.buildActivity(Activity::class.java).setup().get()
        Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(first, SwipeBackHelper.getInstance().getPreviousActivity())

        // The region kept since is taken when the period runs again; the currency preload waits for its setting;
        // the feed's dislike reasons come from the server.
        AppServer.start()
        DislikeEndpoints.putReason("1", "Not for me")
        RegionStorer.saveRegion(RuntimeEnvironment.getApplication(), RegionBean.buildFromLocal("br"))
        SsConfigManager.updateCachedAbModel("talvetix_preload_currency_v472", TalveTixPreloadCurrencyConfig(true))
        assertEquals(0, EmergencyManager.checkCount)
        InitScheduler.initTasks()
        InitScheduler.onPeriodStart(InitPeriod.APP_SUPER2ONCREATEEND)
        assertEquals("BR", SingleAppContext.clientRegionCode)
        val done = CountDownLatch(1)
        TaskScheduler.getDefault().execute { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(1, EmergencyManager.checkCount)
        waitFor("dislike reasons") { BookDislikeUtils.getDislikeReasonConfig().map { it.text } == listOf("Not for me") }
    }
}
