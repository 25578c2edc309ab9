package app.network

/**
 * There are four combinations: WIFI or MOBILE, each with FORE or BACK.
 */
enum class NetworkForeground {
    WIFI_FORE,
    MOBILE_FORE,
    WIFI_BACK,
    MOBILE_BACK
}
