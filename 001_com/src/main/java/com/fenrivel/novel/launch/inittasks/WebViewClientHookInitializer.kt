/*
 * Registers a callback on the static WebViewClientUtils hook. When a WebView's render process is
 * gone, the callback reports the view's class name, original URL, title and a crash flag through
 * WebViewCrashReporter. Registration in doInitialize is wrapped so that any Throwable is logged
 * instead of escaping startup. The callback likewise catches and logs its own reporting failures.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import com.bytedance.platform.godzilla.webviewclient_hook_library.ICallback
import com.bytedance.platform.godzilla.webviewclient_hook_library.WebViewClientUtils
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import common.HttpLogger
import webviewmonitor.WebViewCrashReporter

/**
 * 渲染进程退出时上报 WebView 信息
 */
class WebViewClientHookInitializer : AbsInitTask() {

    companion object {}

    override fun doInitialize(application: Application) {
        try {
            initWebViewClientHookCallback()
        } catch (t: Throwable) {
            HttpLogger.error("WebviewClientHookInitializer", "WebviewClientHookInitializer.doInitialize: 41 ", t)
        }
    }

    fun initWebViewClientHookCallback() {
        HttpLogger.info("WebviewClientHookInitializer", "WebviewClientHookInitializer.initWebViewClientHookCallback: 122 ")
        WebViewClientUtils.setCallback(RenderProcessGoneCallback)
    }

    private object RenderProcessGoneCallback : ICallback {
        override fun callback(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            // 1: 渲染进程崩溃，0: 渲染进程未崩溃，2: API 26 及以下无法判断
            if (view != null) {
                try {
                    // Each null value is replaced with fixed placeholder text, so the report
                    // always receives three non-null strings.
                    val canonicalName = view.javaClass.canonicalName ?: "webview is null"
                    val originalUrl = (view.originalUrl) ?: "original_url is null"
                    val title = (view.title) ?: "title is null"
                    val didKriler: Int
                    // The test is strictly greater than O, so API 26 itself takes the value 2.
                    // Above it, a null detail also gives 0.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        didKriler = if (detail != null && detail.didCrash()) 1
                        else 0
                    } else {
                        didKriler = 2
                    }
                    WebViewCrashReporter.report(
                        canonicalName, originalUrl, title, didKriler
                    )
                } catch (t: Throwable) {
                    HttpLogger.error(
                        "WebviewClientHookInitializer",
                        "WebViewClientHookInitializer.initWebViewClientHookCallback: 69 ",
                        t
                    )
                }
            }
            // Returns true in every case: a null view, a successful report, or a failed one.
            return true
        }
    }
}
