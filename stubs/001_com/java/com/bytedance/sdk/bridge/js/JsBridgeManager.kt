// Stand-in for the maker's JS bridge SDK: the registered bridge methods by name; a page's call runs only when the authenticator allows its URL.
package com.bytedance.sdk.bridge.js

import com.bytedance.sdk.bridge.auth.AbsBridgeAuthenticator
import jsbridge.JsBridge
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object JsBridgeManager {
    private val bridges = ConcurrentHashMap<String, JsBridge>()

    @Volatile
    var jsBridgeAuthenticator: AbsBridgeAuthenticator? = null

    fun registerJsBridge(bridge: JsBridge) {
        bridges[bridge.getName()] = bridge
    }

    fun getBridgeNames(): Set<String> = bridges.keys

    /** Returns false (and does not call) when the method is unknown or the page may not call it. */
    fun call(url: String, method: String, params: JSONObject, callback: (Map<String, Any?>) -> Unit): Boolean {
        val bridge = bridges[method] ?: return false
        if (jsBridgeAuthenticator?.auth(url, method) != true) return false
        bridge.call(params, callback)
        return true
    }
}
