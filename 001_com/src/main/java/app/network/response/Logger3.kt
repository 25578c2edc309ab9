package app.network.response

/**
 * A logger bound to one tag; a null tag logs under "Logger3".
 */
class Logger3(tag: String?) {
    private val tag: String = tag ?: "Logger3"

    fun error(message: String?) = Logger2.e(tag, message)

    fun info(message: String?, vararg args: Any?) = Logger2.i(tag, message, *args)
}
