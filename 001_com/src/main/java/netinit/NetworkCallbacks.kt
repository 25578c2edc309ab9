package netinit

/** The app's TTNet callbacks: the traffic of each request goes to the listener that is set. */
class NetworkCallbacks private constructor() {
    fun interface OnTrafficListener {
        fun onTraffic(url: String?, flow: Long)
    }

    @Volatile
    private var trafficListener: OnTrafficListener? = null

    fun setTrafficListener(listener: OnTrafficListener?) {
        trafficListener = listener
    }

    fun onTraffic(url: String?, flow: Long) {
        trafficListener?.onTraffic(url, flow)
    }

    companion object {
        private val INSTANCE = NetworkCallbacks()

        @JvmStatic
        fun getInstance(): NetworkCallbacks = INSTANCE
    }
}
