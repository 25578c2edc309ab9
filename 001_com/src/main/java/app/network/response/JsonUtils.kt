package app.network.response

import com.google.gson.Gson

/** Writes objects as JSON. */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
