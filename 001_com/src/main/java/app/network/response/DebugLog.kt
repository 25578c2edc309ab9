package app.network.response

/**
 * Debug logging, switched on and off for the whole app through Logger2.
 */
object DebugLog {
    @JvmStatic
    fun setLoggingEnabled(enabled: Boolean) = Logger2.setLogEnabled(enabled)

    @JvmStatic
    fun log(message: String) = Logger2.d("DebugLog", message)
}
