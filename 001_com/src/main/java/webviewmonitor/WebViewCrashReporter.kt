package webviewmonitor

import app.obsavik.EventReporter
import common2.EventParams

/**
 * Reports a WebView whose render process went away (did_crash: 1 crashed, 0 killed, 2 unknown on old systems).
 */
object WebViewCrashReporter {
    @JvmStatic
    fun report(webViewClass: String, originalUrl: String, title: String, didCrash: Int) {
        EventReporter.report(
            "webview_render_process_gone",
            EventParams().put("webview", webViewClass).put("original_url", originalUrl).put("title", title)
                .put("did_crash", didCrash),
        )
    }
}
