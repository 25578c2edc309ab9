package com.fenrivel.novel.hybrid.webview

import android.os.Bundle
import android.webkit.WebView
import com.fenrivel.baselib.base.AbsActivity

/**
 * The in-app web page: a WebView on the URL that the "//webview" route hands over as "url".
 */
class WebViewActivity : AbsActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        intent.getStringExtra("url")?.let(webView::loadUrl)
    }

    override fun getWebView(): WebView = webView

    /** This web page is no LuckyCat page. */
    fun getLuckyCatPage(): luckycat.LuckyCatPage? = null
}
