package app.session

import java.util.UUID

/**
 * The id of this app session, made once per process.
 */
object SessionTracker {
    val currentSessionId: String = UUID.randomUUID().toString()

    fun sessionId(): String = currentSessionId
}
