package com.fenrivel.novel.http.weaknetwork

import android.app.Activity
import android.os.Looper
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttnet.TTWiFiCellSwitcher
import com.bytedance.ttnet.http.RequestContext
import com.bytedance.ttnet.utils.RetrofitUtils
import com.fenrivel.novel.ssconfig.settings.TimeoutOptV385Model
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import common.NetworkSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.AppServer
import server.ConfigEndpoints
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NetOptManagerTest {
    companion object {
        /** The server holds this user's weak-network experiments before the app starts. */
        @BeforeClass
        @JvmStatic
        fun server() {
            AppServer.start()
            ConfigEndpoints.putAbResult("timeout_opt_v385",
                """{"enable":true,"grade_delay_time":1000,"timeout_paths":["/api/book"],"protect_timeout":3000}""")
            ConfigEndpoints.putAbResult("wifi_switch_to_network_v370", """{"enable":true}""")
        }

        /** Their defaults again, for the classes after this one in the same server. */
        @AfterClass
        @JvmStatic
        fun experimentsOff() {
            ConfigEndpoints.putAbResult("timeout_opt_v385", """{"enable":false}""")
            ConfigEndpoints.putAbResult("wifi_switch_to_network_v370", """{"enable":false}""")
        }
    }

    private fun protectTimeoutOf(path: String): Long {
        // The protect-timeout interceptor that the TTNet start added.
        val interceptor = RetrofitUtils.getInterceptors().filterIsInstance<NetOptManager.TimeoutInterceptor>().single()
        val context = RequestContext()
        interceptor.intercept(object : Interceptor.Chain {
            override fun request() = Request("https://api.app.example$path", path, context)

            override fun proceed(request: Request): SsResponse<*> = SsResponse(200, null)
        })
        return context.protect_timeout
    }

    @Test
    fun aLastingWeakNetworkProtectsTheListedRequestsAndAPoorWifiBringsTheGuide() {
        Robolectric.buildActivity(Activity::class.java).setup()
        waitFor("the server's experiments") { TimeoutOptV385Model.get().isEnabled() }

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
