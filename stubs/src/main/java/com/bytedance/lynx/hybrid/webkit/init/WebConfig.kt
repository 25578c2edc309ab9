// Stand-in for HybridKit's web config: keeps the WebView provider that the app gives.
package com.bytedance.lynx.hybrid.webkit.init

class WebConfig {
    /** Creates the WebViews of the container's web pages. */
    interface WebViewProvider

    var webViewProvider: WebViewProvider? = null
}
