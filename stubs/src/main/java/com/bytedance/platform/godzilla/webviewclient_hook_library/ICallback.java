// Stand-in for the maker's Godzilla WebViewClient hook: what the hook asks when a WebView's render process is gone.
package com.bytedance.platform.godzilla.webviewclient_hook_library;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

public interface ICallback {
    boolean callback(WebView view, RenderProcessGoneDetail detail);
}
