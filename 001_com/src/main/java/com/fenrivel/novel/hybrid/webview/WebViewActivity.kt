package com.fenrivel.novel.hybrid.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.platform.godzilla.webviewclient_hook_library.WebViewClientUtils
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.fenrivel.baselib.base.AbsActivity
import org.json.JSONObject

/**
 * The in-app web page: a WebView on the URL that the "//webview" route hands over as "url". The bridge SDK is set
 * up first, the WebView takes its client through the WebView hook, and the page's bridge calls go to the bridge SDK.
 */
class WebViewActivity : AbsActivity() {
    private lateinit var webView: WebView
    @Volatile
    private var pageUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceManager.getService(BridgeService::class.java)?.initBridgeSDK()
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClientUtils.getRealWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                pageUrl = url ?: ""
                super.onPageStarted(view, url, favicon)
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                pageUrl = url ?: ""
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean =
                WebViewClientUtils.insertActionInMethod(view, detail)
        })
        webView.addJavascriptInterface(PageBridge(), "JSBridge")
        setContentView(webView)
        intent.getStringExtra("url")?.let {
            pageUrl = it
            webView.loadUrl(it)
        }
    }

    override fun getWebView(): WebView = webView

    /** This web page is no LuckyCat page. */
    fun getLuckyCatPage(): luckycat.LuckyCatPage? = null

    /** The page's side of the bridge: window.JSBridge.call(method, params JSON) gives whether the method ran. */
    private inner class PageBridge {
        @JavascriptInterface
        fun call(method: String, params: String?): Boolean =
            JsBridgeManager.call(pageUrl, method, if (params.isNullOrEmpty()) JSONObject() else JSONObject(params)) {}
    }
}
