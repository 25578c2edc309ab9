// Stand-in for the maker's Godzilla WebViewClient hook: the plain client put in place of android.webkit.WebViewClient; a gone render process asks WebViewClientUtils' callback instead of crashing the app.
package com.bytedance.platform.godzilla.webviewclient_hook_library;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientProxy extends WebViewClient {
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return WebViewClientUtils.insertActionInMethod(view, detail);
    }
}
