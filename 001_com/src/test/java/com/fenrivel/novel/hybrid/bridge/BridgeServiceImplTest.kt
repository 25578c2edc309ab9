package com.fenrivel.novel.hybrid.bridge

import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.platform.godzilla.webviewclient_hook_library.ICallback
import com.bytedance.platform.godzilla.webviewclient_hook_library.WebViewClientUtils
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.JsBridgeManager
import jsbridge.BridgeSdkSetup
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BridgeServiceImplTest {
    @Test
    fun theBridgeSdkStartsWithTheAppsMethodsAndLetsOnlyPermittedPagesCallThem() {
        val service = ServiceManager.getService(BridgeService::class.java)!!
        service.initBridgeSDK()
        assertEquals("1", BridgeSdkSetup.instance.lazyConfig!!.aid)
        val name = JsBridgeManager.getBridgeNames().single()
        assertTrue(JsBridgeManager.call("https://m.app.example/task", name, JSONObject()) {})
        assertFalse(JsBridgeManager.call("https://other.example/task", name, JSONObject()) {})
    }

    @Test
    fun aPlainWebViewClientIsHookedSoAGoneRendererAsksTheCallback() {
        val plain = WebViewClient()
        val hooked = WebViewClientUtils.getRealWebViewClient(plain)
        assertNotSame(plain, hooked)
        val own = object : WebViewClient() {}
        assertSame(own, WebViewClientUtils.getRealWebViewClient(own))

        var asked = 0
        WebViewClientUtils.setCallback(ICallback { _, _ -> asked++; false })
        assertFalse(hooked.onRenderProcessGone(WebView(RuntimeEnvironment.getApplication()), null))
        assertEquals(1, asked)
    }
}
