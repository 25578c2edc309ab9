package com.fenrivel.novel.http.weaknetwork

import android.app.Activity
import android.os.Looper
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttnet.TTWiFiCellSwitcher
import com.bytedance.ttnet.http.RequestContext
import com.fenrivel.novel.ssconfig.SsConfigInitializer
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.TimeoutOptV385Model
import com.fenrivel.novel.ssconfig.settings.WifiSwitchToNetworkV370Model
import common.NetworkSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NetOptManagerTest {
    private fun protectTimeoutOf(path: String): Long {
        val context = RequestContext()
        NetOptManager.TimeoutInterceptor().intercept(object : Interceptor.Chain {
            override fun request() = Request("https://api.app.example$path", path, context)

            override fun proceed(request: Request): SsResponse<*> = SsResponse(200, null)
        })
        return context.protect_timeout
    }

    @Test
    fun aLastingWeakNetworkProtectsTheListedRequestsAndAPoorWifiBringsTheGuide() {
        // The experiments' results as the server hands them over once the settings are up.
        SsConfigInitializer(null, null).initModules(RuntimeEnvironment.getApplication())
        SsConfigManager.updateCachedAbModel("timeout_opt_v385",
            TimeoutOptV385Model(enable = true, gradeDelayTime = 1000, paths = listOf("/api/book"), protectTimeoutMs = 3000))
        SsConfigManager.updateCachedAbModel("wifi_switch_to_network_v370", WifiSwitchToNetworkV370Model(enable = true))
        Robolectric.buildActivity(Activity::class.java).setup()

        // NetworkMonitorInitializer set the manager up at the start; the network SDK now measures a weak network.
        NetworkSdk.getInstance().onNetworkQualityMeasured(2)
        assertEquals(0, protectTimeoutOf("/api/book"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(3000, protectTimeoutOf("/api/book"))
        assertEquals(0, protectTimeoutOf("/api/other"))

        // The Wi-Fi is poor and the switch machine waits for the user, who has not allowed mobile data yet.
        TTWiFiCellSwitcher.inst().setState(TTWiFiCellSwitcher.State.WAIT_USER_ALLOW_TO_CELLULAR)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }
}
