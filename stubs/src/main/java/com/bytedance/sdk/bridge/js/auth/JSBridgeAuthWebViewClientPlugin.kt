// Stand-in for the maker's JS bridge SDK: the WebView-client plug-in that checks page auth as pages load.
package com.bytedance.sdk.bridge.js.auth

object JSBridgeAuthWebViewClientPlugin
