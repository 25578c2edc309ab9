/*
 * Swaps a plain WebViewClient for a proxy and forwards render-process-gone events to one shared
 * static callback, which setCallback replaces and insertActionInMethod consults.
 */
package com.bytedance.platform.godzilla.webviewclient_hook_library;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewClientUtils {

  private WebViewClientUtils() {
  }

  public static final String CLASSNAME = "android.webkit.WebViewClient";

  private static ICallback callback;

  // Only a plain WebViewClient is swapped for the proxy; subclasses are returned unchanged.
  public static WebViewClient getRealWebViewClient(WebViewClient webViewClient) {
    // The class-name match is exact, and a null client skips it and is returned as null.
    if (webViewClient != null && CLASSNAME.equals(webViewClient.getClass().getName())) {
      WebViewClientProxy proxy = new WebViewClientProxy();
      return (WebViewClient) (Object) proxy;
    }
    return webViewClient;
  }

  public static ICallback getCallback() {
    return callback;
  }

  public static void setCallback(ICallback callback) {
    WebViewClientUtils.callback = callback;
  }

  public static boolean insertActionInMethod(WebView view, RenderProcessGoneDetail detail) {
    if (getCallback() != null) {
      return getCallback().callback(view, detail);
    }
    // With no callback registered, the event is reported as handled by returning true.
    return true;
  }
}
