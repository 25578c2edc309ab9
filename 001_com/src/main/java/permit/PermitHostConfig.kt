package permit

/**
 * The hosts whose pages may call the app's JS bridges: the online ones always, the debug ones in debug mode.
 */
object PermitHostConfig {
    @JvmField
    val ONLINE_PERMIT_HOST: List<String> = listOf("app.example", "api.app.example")

    @JvmField
    val DEBUG_PERMIT_HOST: List<String> = listOf("localhost", "127.0.0.1")
}
