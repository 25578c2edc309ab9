package loginsession

import java.util.UUID

/**
 * The id of the current login session: made when a login page opens, and sent with the login
 * events that follow it.
 */
object LoginSessionHolder {
    @Volatile
    private var sessionId: String? = null

    fun createSessionId(): String = UUID.randomUUID().toString().also { sessionId = it }

    fun getLoginSessionId(): String? = sessionId

    fun getSessionId(): String? = sessionId
}
