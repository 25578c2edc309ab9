package jsbridge

import org.json.JSONObject

/**
 * A named JS bridge method: call takes the JS parameters and replies through callback.
 */
interface JsBridge {
    fun getName(): String

    fun call(params: JSONObject, callback: (Map<String, Any?>) -> Unit)
}
