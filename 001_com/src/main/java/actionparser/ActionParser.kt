/*
 * Turns an action string into a parameter map, as JSON when it starts with a brace, else as a
 * query string; blank text or bad JSON gives null.
 */
package actionparser

import org.json.JSONObject

/** Reads the parameters of an action: a JSON object, or a query string `a=1&b=2`. */
class ActionParser private constructor() {
    companion object {
        private val INSTANCE = ActionParser()

        fun getInstance(): ActionParser = INSTANCE
    }

    fun parseParams(action: String): Map<String, String>? {
        val text = action.trim()
        if (text.isEmpty()) return null
        if (text.startsWith("{")) {
            val json = runCatching { JSONObject(text) }.getOrNull() ?: return null
            return json.keys().asSequence().associateWith { json.optString(it) }
        }
        // Pairs without = are dropped; a repeated key keeps its last value.
        return text.substringAfter('?').split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to android.net.Uri.decode(it.substringAfter('=')) }
    }
}
