package app.network.response

import com.google.gson.Gson

/**
 * The app's JSON conversion through Gson.
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)
}
