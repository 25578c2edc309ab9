package adreport

import org.json.JSONObject

/**
 * Reads an ad's extra JSON into a map of its fields, with the values as JSON gives them.
 */
class ChapterItemInfo {
    companion object {
        fun parseExtraMap(json: String): Map<String, Any?> {
            val obj = runCatching { JSONObject(json) }.getOrNull() ?: return emptyMap()
            return obj.keys().asSequence().associateWith { obj.opt(it) }
        }
    }
}
