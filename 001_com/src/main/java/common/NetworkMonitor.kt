/*
 * Passes connectivity changes on to listeners. The single instance is made on the first
 * getInstance call, and at that point it registers a broadcast receiver for connectivity changes
 * on the application context. On each broadcast it asks NetworkStatusManager whether the network
 * is available and hands that one answer to every listener registered at that moment. register,
 * addListener and addChangeAction all add a listener in the same way, and unregister removes one.
 */
package common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.network.NetworkStatusManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches the system's connectivity broadcasts and tells the registered listeners whether the
 * network is available.
 */
class NetworkMonitor private constructor() {
    /**
     * The list is copy-on-write, so a broadcast can iterate over it while other threads add or
     * remove listeners.
     */
    private val listeners = CopyOnWriteArrayList<NetworkListener>()

    init {
        @Suppress("DEPRECATION")
        BaseApplication.getContext().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val available = NetworkStatusManager.getInstance().isNetworkAvailable()
                listeners.forEach { it.onNetworkConnect(available) }
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun register(listener: NetworkListener) {
        // A listener that is already present is not added again, so it is told of each change
        // once.
        listeners.addIfAbsent(listener)
    }

    fun addListener(listener: NetworkListener) = register(listener)

    fun addChangeAction(listener: NetworkListener) = register(listener)

    fun unregister(listener: NetworkListener) {
        listeners.remove(listener)
    }

    companion object {
        /**
         * lazy is synchronized by default, so only one instance, and one receiver, is ever
         * created.
         */
        private val sInstance by lazy { NetworkMonitor() }

        @JvmStatic
        fun getInstance(): NetworkMonitor = sInstance
    }
}
