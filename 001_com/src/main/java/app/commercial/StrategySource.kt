package app.commercial

/**
 * Where the current commercial strategy came from.
 */
enum class StrategySource(val value: String) {
    NONE("none"),
    CACHE("cache"),
    NETWORK("network"),
}
