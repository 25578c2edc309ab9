package common2

import org.json.JSONObject

/**
 * The parameters of an analytics event, in the order they are put.
 */
class EventParams {
    private val json = JSONObject()

    fun put(key: String, value: Any?): EventParams {
        json.put(key, value)
        return this
    }

    /** Puts the value only when there is one. */
    fun putOptional(key: String, value: Any?): EventParams = if (value == null) this else put(key, value)

    fun putBoolean(key: String, value: Boolean): EventParams = put(key, value)

    fun putString(key: String, value: String?): EventParams = put(key, value)

    fun merge(other: EventParams?): EventParams {
        other?.json?.let { source -> source.keys().forEach { put(it, source.opt(it)) } }
        return this
    }

    fun putAll(map: Map<String, Any?>): EventParams {
        map.forEach { (key, value) -> put(key, value) }
        return this
    }

    fun toJson(): JSONObject = JSONObject(json.toString())

    override fun toString(): String = json.toString()
}
