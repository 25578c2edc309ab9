package app.network

import android.net.TrafficStats
import android.os.Process

/**
 * The app's network traffic: what the process has received and sent since the monitor started.
 */
object TrafficReporter {
    @Volatile
    private var startBytes = -1L

    val isMonitoring: Boolean
        get() = startBytes >= 0

    fun startMonitor() {
        if (isMonitoring) return
        startBytes = uidBytes()
    }

    /** Bytes received and sent since startMonitor(); 0 before it. */
    fun trafficSinceStart(): Long = if (isMonitoring) (uidBytes() - startBytes).coerceAtLeast(0) else 0

    private fun uidBytes(): Long {
        val uid = Process.myUid()
        return TrafficStats.getUidRxBytes(uid).coerceAtLeast(0) + TrafficStats.getUidTxBytes(uid).coerceAtLeast(0)
    }
}
