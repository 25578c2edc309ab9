/*
 * Keeps one process-wide monitor, made on the first getInstance with the app context, that
 * registers a connectivity broadcast receiver and calls every added listener with the new
 * connected state only when it differs from the last one seen.
 */
package utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.fenrivel.baselib.base.BaseApplication
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners when the device's connection comes or goes.
 */
class NetworkStatusMonitor private constructor(context: Context) {
    private val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()
    /**
     * Null until the first broadcast, so the first one always reaches the listeners.
     */
    private var connected: Boolean? = null

    init {
        @Suppress("DEPRECATION")
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val now = isConnected(context)
                if (now != connected) {
                    connected = now
                    listeners.forEach { it(now) }
                }
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * A listener added later gets no call for the current state, only for the next change.
     */
    fun addNetConnectedListener(listener: (Boolean) -> Unit) {
        listeners += listener
    }

    companion object {
        private val monitor by lazy { NetworkStatusMonitor(BaseApplication.getAppContext()) }

        fun getInstance(): NetworkStatusMonitor = monitor

        @Suppress("DEPRECATION")
        private fun isConnected(context: Context): Boolean =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true
    }
}
