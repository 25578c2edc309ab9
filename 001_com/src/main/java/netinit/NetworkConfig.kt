package netinit

/** The app's TTNet configuration, one per process. */
class NetworkConfig private constructor() {
    companion object {
        private val INSTANCE = NetworkConfig()

        @JvmStatic
        fun getInstance(): NetworkConfig = INSTANCE
    }
}
