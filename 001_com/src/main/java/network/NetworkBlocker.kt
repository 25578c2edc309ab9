package network

import android.content.Context
import android.net.ConnectivityManager
import com.fenrivel.baselib.base.BaseApplication

/**
 * Whether network requests can't go out now: the device has no active network.
 */
object NetworkBlocker {
    fun isBlocked(): Boolean {
        val cm = BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return cm?.activeNetworkInfo?.isConnected != true
    }
}
