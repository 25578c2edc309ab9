package app.network.response

/** The app's log, under the name that some modules use. */
object LogWrapper {
    @JvmStatic
    fun i(tag: String, message: Any?, vararg args: Any?) = Logger2.i(tag, message, *args)
}
