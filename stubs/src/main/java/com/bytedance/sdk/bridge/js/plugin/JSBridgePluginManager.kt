// Stand-in for the maker's JS bridge SDK: its plug-ins switch and the WebView-client plug-ins.
package com.bytedance.sdk.bridge.js.plugin

import java.util.concurrent.CopyOnWriteArrayList

object JSBridgePluginManager {
    @Volatile
    var pluginEnable = false

    val jsWebViewClientPlugins: MutableList<Any> = CopyOnWriteArrayList()
}
