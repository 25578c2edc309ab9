/*
 * One shared Gson serves every call; the Type overload reads generic types, such as a list of a
 * class.
 */
package app.network.response

import com.google.gson.Gson

/** Writes objects as JSON and reads them back. */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T = gson.fromJson(json, type)

    @JvmStatic
    fun <T> fromJson(json: String?, type: java.lang.reflect.Type): T? = gson.fromJson(json, type)
}
