package gecko

/**
 * Where Spark's resource packages come from: the Gecko host, access key, the networks that may check
 * for updates and the channels whose resources are taken from Gecko.
 */
object GeckoSettings {
    /** Any network may check for updates. */
    private const val NET_TYPE_ALL = 0

    fun getHost(): String = "gecko.app.example"

    fun getAccessKey(): String = "YOUR_GECKO_ACCESS_KEY"

    fun getCheckUpdateNetType(): Int = NET_TYPE_ALL

    fun getChannelResourceConfig(): List<String> = emptyList()
}
