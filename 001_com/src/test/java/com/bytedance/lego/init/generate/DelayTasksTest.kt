package com.bytedance.lego.init.generate

import android.os.Looper
import android.webkit.CookieManager
import app.ensure.DebugConfig
import app.network.response.KeyValueStore
import com.belnevio.read.xcall.XCall
import com.bytedance.lego.init.InitScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import startup.FeedCookieManager
import startup.GAidChecker
import startup.PushManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchTestApp::class)
class DelayTasksTest {

    @Test
    fun delayTasksRunAfterTheirDelays() {
        DebugConfig.setup(true, false)
        val store = KeyValueStore.getInstance()
        CookieManager.getInstance().setCookie("https://api.app.example/", "feed=1")
        val looper = shadowOf(Looper.getMainLooper())

        InitScheduler.startDispatchDelayTask()
        looper.idleFor(Duration.ofMillis(4999))
        assertFalse(PushManager.isStarted)
        assertNull(XCall.context)

        looper.idleFor(Duration.ofMillis(1))
        assertTrue(PushManager.isStarted)
        assertNotNull(XCall.context)
        assertNull(store.getString(GAidChecker.KEY_GAID, null))

        looper.idleFor(Duration.ofSeconds(3))
        assertEquals("00000000-0000-0000-0000-000000000000", store.getString(GAidChecker.KEY_GAID, null))
        assertFalse(FeedCookieManager.isCookieCleared())
        assertNotNull(CookieManager.getInstance().getCookie("https://api.app.example/"))

        looper.idleFor(Duration.ofSeconds(22))
        assertTrue(FeedCookieManager.isCookieCleared())
        assertNull(CookieManager.getInstance().getCookie("https://api.app.example/"))
    }
}
