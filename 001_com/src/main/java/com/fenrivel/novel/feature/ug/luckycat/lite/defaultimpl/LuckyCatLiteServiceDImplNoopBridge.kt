/*
 * JsBridge that does nothing: call ignores its params and never invokes the callback.
 */
package com.fenrivel.novel.feature.ug.luckycat.lite.defaultimpl

import jsbridge.JsBridge

import org.json.JSONObject

class LuckyCatLiteServiceDImplNoopBridge : JsBridge {

    override fun getName(): String {
        return ""
    }

    override fun call(params: JSONObject, callback: (Map<String, Any?>) -> Unit) {
    }
}
