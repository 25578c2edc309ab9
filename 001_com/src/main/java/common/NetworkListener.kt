package common

/**
 * Told whether the network is available each time connectivity changes.
 */
interface NetworkListener {
    fun onNetworkConnect(isNetworkEnable: Boolean)
}
