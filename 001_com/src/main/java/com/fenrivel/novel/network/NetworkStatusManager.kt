package com.fenrivel.novel.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.fenrivel.baselib.base.BaseApplication

/**
 * The device's network state, read from the system's connectivity service.
 */
class NetworkStatusManager private constructor() {

    companion object {
        private val sInstance by lazy { NetworkStatusManager() }

        @JvmStatic
        fun getInstance(): NetworkStatusManager = sInstance
    }

    fun isNetworkAvailable(): Boolean {
        val cm = BaseApplication.getAppContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
