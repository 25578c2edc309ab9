/*
 * Opens WebViewActivity on a URL and calls the page's JSBridge interface by reflection. An allowed
 * host may call the single registered bridge method; another host may not. The test then installs
 * a callback in the WebView client hook library and checks that a gone renderer reaches it once.
 */
package com.fenrivel.novel.hybrid.bridge

import android.content.Intent
import android.webkit.WebView
import com.bytedance.platform.godzilla.webviewclient_hook_library.ICallback
import com.bytedance.platform.godzilla.webviewclient_hook_library.WebViewClientUtils
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.fenrivel.novel.hybrid.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BridgeServiceImplTest {
    /**
     * Each call builds a fresh activity for the URL. It returns the WebView together with the
     * object the page registered under the name JSBridge.
     */
    private fun pageBridge(url: String): Pair<WebView, Any> {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", url)
        val webView = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get().getWebView()
        return webView to shadowOf(webView).getJavascriptInterface("JSBridge")
    }

    /**
     * call(String, String) is invoked by reflection with empty JSON params, and its Boolean result
     * is returned.
     */
    private fun Any.call(method: String): Boolean =
        javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }.invoke(this, method, "{}") as Boolean

    @Test
    fun aPermittedPageCallsTheAppsBridgeMethodAndTheHookedClientAsksOnAGoneRenderer() {
        val (webView, bridge) = pageBridge("https://m.app.example/task")
        // The page opened the bridge SDK with the app's methods.
        val name = JsBridgeManager.getBridgeNames().single()
        assertTrue(bridge.call(name))
        // The same method name, called from a different host, returns false.
        assertFalse(pageBridge("https://other.example/task").second.call(name))

        var asked = 0
        // The callback counts its calls and returns false.
        WebViewClientUtils.setCallback(ICallback { _, _ -> asked++; false })
        // The client returns false and the counter goes from 0 to 1, so the hooked client
        // consulted the callback exactly once.
        assertFalse(shadowOf(webView).webViewClient.onRenderProcessGone(webView, null))
        assertEquals(1, asked)
    }
}
