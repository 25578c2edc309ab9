// Stand-in for the push SDK's message body: the pushed JSON message as the channel delivered it.
package com.bytedance.push

import org.json.JSONObject

class PushBody(val originData: String) {
    private val json = runCatching { JSONObject(originData) }.getOrElse { JSONObject() }

    val id: Long = json.optLong("id")
    val title: String = json.optString("title")
    val text: String = json.optString("text")
    val imageUrl: String? = json.optString("image_url").ifEmpty { null }
    /** The business extra, as the JSON text it was sent as. */
    val extra: String? = json.optString("extra").ifEmpty { null }
    /** The message data that the app's callbacks read and write, first the pushed message itself. */
    var msgData: JSONObject? = JSONObject(json.toString())
}
