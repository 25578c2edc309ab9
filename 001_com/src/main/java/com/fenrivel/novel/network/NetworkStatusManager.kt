/*
 * Classifies the active network as NONE, WIFI or MOBILE through one lazily made singleton. The
 * first added listener registers a connectivity broadcast receiver and records the current status.
 * Each broadcast then compares the new status with the recorded one and tells every listener only
 * when the type changed. isNetworkAvailable answers separately, from network capabilities.
 */
package com.fenrivel.novel.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.bytedance.common.utility.NetworkUtils
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.fenrivel.baselib.base.BaseApplication

/**
 * The device's network state, read from the system's connectivity service.
 */
class NetworkStatusManager private constructor() {

    companion object {
        private val sInstance by lazy { NetworkStatusManager() }

        /**
         * getInstance and inst return the same instance.
         */
        @JvmStatic
        fun getInstance(): NetworkStatusManager = sInstance

        @JvmStatic
        fun inst(): NetworkStatusManager = sInstance
    }

    private val listeners = java.util.concurrent.CopyOnWriteArrayList<NetworkChangeListener>()
    /**
     * Null until the first listener is added, so broadcast handling needs a status taken at
     * registration.
     */
    private var lastStatus: NetworkStatus? = null

    /** The kind of network the device is on. */
    class NetworkStatus(private val type: NetworkUtils.NetworkType) {
        fun getNetworkType(): NetworkUtils.NetworkType = type
    }

    /** Told when the device moves from one kind of network to another. */
    interface NetworkChangeListener {
        fun onChange(oldNetworkStatus: NetworkStatus, networkStatus: NetworkStatus)
    }

    fun currentStatus(): NetworkStatus {
        val cm = BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = cm?.activeNetworkInfo
        return NetworkStatus(
            when {
                // No active network, or one that is not connected, counts as NONE.
                info == null || !info.isConnected -> NetworkUtils.NetworkType.NONE
                // Only Wi-Fi counts as WIFI. Any other connected type, such as Ethernet, falls
                // into MOBILE.
                info.type == ConnectivityManager.TYPE_WIFI -> NetworkUtils.NetworkType.WIFI
                else -> NetworkUtils.NetworkType.MOBILE
            }
        )
    }

    /** The first listener starts watching the system's connectivity broadcasts. */
    @Synchronized
    fun addNetworkStatusChangeListener(listener: NetworkChangeListener) {
        // The receiver is registered only when the list is empty, so later listeners share it.
        if (listeners.isEmpty()) {
            lastStatus = currentStatus()
            @Suppress("DEPRECATION")
            BaseApplication.getAppContext().registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = onNetworkChanged()
            }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        listeners += listener
    }

    private fun onNetworkChanged() {
        // A broadcast before any status was recorded is ignored.
        val old = lastStatus ?: return
        val now = currentStatus()
        lastStatus = now
        // Only a change of type is reported. Moving between two Wi-Fi networks stays WIFI and
        // tells nobody.
        if (old.getNetworkType() != now.getNetworkType()) listeners.forEach { it.onChange(old, now) }
    }

    /**
     * Answers from the active network's capabilities, not from currentStatus. A missing service,
     * or no active network, gives false.
     */
    fun isNetworkAvailable(): Boolean {
        val cm = BaseApplication.getAppContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
