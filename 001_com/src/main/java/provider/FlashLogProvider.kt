package provider

/** Where the preload engine writes its log. */
interface FlashLogProvider {
    fun i(tag: String, msg: String)

    fun e(tag: String, msg: String)
}
