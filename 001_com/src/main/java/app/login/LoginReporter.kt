/*
 * Sends "login_session_state_verify" events through EventReporter. Each of the three @JvmStatic
 * entry points puts its own flags into an EventParams and hands it to reportSessionVerify.
 * reportSessionVerify adds scene, user_id_empty and url_path, merges the extras, and logs a
 * failure instead of throwing it. extractLogId reads log_id from a JSON response body, and only
 * the header check uses it.
 */
package app.login

import app.obsavik.EventReporter
import app.network.response.Logger2
import com.bytedance.retrofit2.client.Response
import com.bytedance.retrofit2.mime.TypedByteArray
import common2.EventParams
import org.json.JSONObject

/**
 * 登录/会话状态校验上报。
 */
object LoginReporter {

    fun extractLogId(response: Response?): String? {
        // Only TypedByteArray bodies are read. A null response or any other body type gives null.
        val typedBody = response?.body as? TypedByteArray ?: return null
        val len = typedBody.length()
        // A body with a negative length, or longer than 1024 * 1024 = 1,048,576 bytes, is not
        // decoded, and the result is null.
        if (len < 0L || len > 1024 * 1024) return null
        return extractLogIdFromBytes(typedBody.bytes)
    }

    fun extractLogIdFromBytes(bytes: ByteArray?): String {
        if (bytes == null || bytes.isEmpty()) return ""
        val raw = String(bytes, Charsets.UTF_8).trim()
        // Text that does not start with '{' after trimming, such as a JSON array or an HTML page,
        // is rejected before parsing. Malformed JSON is caught below, and both cases return an
        // empty string.
        if (raw.isEmpty() || !raw.startsWith("{")) return ""
        return try {
            // When log_id is missing, the result is an empty string.
            JSONObject(raw).optString("log_id", "")
        } catch (_: Exception) {
            ""
        }
    }

    @JvmStatic
    fun reportLocalLoginState(scene: String, isLogin: Boolean) {
        // user_id_empty is derived from the local login flag: a logged-in state reports false.
        reportSessionVerify(
            scene = scene,
            isUserIdEmpty = !isLogin,
            ext = EventParams().apply {
                putBoolean("local_is_login", isLogin)
            },
        )
    }

    @JvmStatic
    fun reportUserIdEmptyState(
        scene: String,
        beforeUserIdEmpty: Boolean,
        afterUserIdEmpty: Boolean,
    ) {
        reportSessionVerify(
            scene = scene,
            isUserIdEmpty = afterUserIdEmpty,
            ext = EventParams().apply {
                putBoolean("before_user_id_empty", beforeUserIdEmpty)
                putBoolean("after_user_id_empty", afterUserIdEmpty)
            },
        )
    }

    @JvmStatic
    fun reportLoginHeaderCheck(
        urlPath: String?,
        isLocalLogin: Boolean,
        isServerLogin: Boolean,
        response: Response?,
    ) {
        reportSessionVerify(
            scene = "login_header_check",
            urlPath = urlPath,
            isUserIdEmpty = !isLocalLogin,
            ext = EventParams().apply {
                putBoolean("local_is_login", isLocalLogin)
                putBoolean("server_is_login", isServerLogin)
                // A null log id becomes an empty string, so the log_id key is always present for
                // this scene.
                putString("log_id", extractLogId(response).orEmpty())
            },
        )
    }

    fun reportSessionVerify(
        scene: String?,
        urlPath: String? = null,
        isUserIdEmpty: Boolean? = null,
        ext: EventParams? = EventParams(),
    ) {
        // runCatching keeps a failure in EventReporter or merge from reaching the caller. Such a
        // failure is only logged.
        runCatching {
            EventReporter.onEvent("login_session_state_verify", EventParams().apply {
                putString("scene", scene)
                // user_id_empty is omitted when null. url_path is always sent, as an empty string
                // when null.
                if (isUserIdEmpty != null) putBoolean("user_id_empty", isUserIdEmpty)
                putString("url_path", urlPath.orEmpty())
                merge(ext)
            })
        }.onFailure { error ->
            Logger2.error("LoginSessionVerifyReporter", "report failed", error)
        }
    }
}
