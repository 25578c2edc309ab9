package benchmonitor

/** The benchmark monitor's credentials and how often, in seconds, it samples. */
class MonitorConfig private constructor(val appKey: String?, val appSecret: String?, val interval: Int) {
    class Builder {
        private var appKey: String? = null
        private var appSecret: String? = null
        private var interval = 0

        fun appKey(value: String) = apply { appKey = value }
        fun appSecret(value: String) = apply { appSecret = value }
        fun interval(value: Int) = apply { interval = value }
        fun build() = MonitorConfig(appKey, appSecret, interval)
    }
}
