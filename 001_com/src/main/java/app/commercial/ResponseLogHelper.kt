package app.commercial

import com.google.gson.annotations.SerializedName

/**
 * Reads the server's log id from a response: its field named "log_id" in JSON.
 */
object ResponseLogHelper {
    fun logIdOf(response: Any?): String? {
        response ?: return null
        val field = response.javaClass.fields.firstOrNull {
            it.getAnnotation(SerializedName::class.java)?.value == "log_id"
        } ?: return null
        return field.get(response) as? String
    }
}
