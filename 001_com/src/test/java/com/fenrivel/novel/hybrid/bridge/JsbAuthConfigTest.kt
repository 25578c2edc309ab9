/*
 * Shows that a host added through the server's jsb_auth_config experiment may call the page
 * bridge. The experiment is stored before the app starts. The test waits for the config provider
 * to hold a host list, then opens a page on a subdomain of that host. Finally it calls the single
 * registered bridge method by reflection.
 */
package com.fenrivel.novel.hybrid.bridge

import android.content.Intent
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.fenrivel.novel.hybrid.webview.WebViewActivity
import com.fenrivel.novel.ssconfig.JsbAuthConfigProvider
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServer
import server.ConfigEndpoints

@RunWith(RobolectricTestRunner::class)
class JsbAuthConfigTest {
    companion object {
        /** The settings permit one more host's pages to call the bridges, before the app starts. */
        @BeforeClass
        @JvmStatic
        fun server() {
            AppServer.start()
            // The page opened later is on m.partner.example, so a pass means a subdomain of a
            // listed host is accepted too.
            ConfigEndpoints.putExperiment("jsb_auth_config", """{"hosts":["partner.example"]}""")
        }
    }

    @Test
    fun aHostFromTheSettingsMayCallTheBridges() {
        // Without this wait, the page could open before the host list is loaded.
        waitFor("the start's settings") { JsbAuthConfigProvider.getConfig().getHosts() != null }
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", "https://m.partner.example/task")
        val bridge = shadowOf(Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get().getWebView()).getJavascriptInterface("JSBridge")
        // call(String, String) is reached by reflection and given empty JSON params.
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        assertTrue(call.invoke(bridge, JsBridgeManager.getBridgeNames().single(), "{}") as Boolean)
    }
}
