package app.network

import android.net.TrafficStats
import android.os.Process
import com.fenrivel.novel.flowmonitor.data.TrafficUrlItem

/**
 * The app's network traffic: what the process has received and sent since the monitor started.
 */
object TrafficReporter {
    @Volatile
    private var startBytes = -1L

    val isMonitoring: Boolean
        get() = startBytes >= 0

    /** Bytes each URL's requests took, as the network library reports them. */
    val urlTraffic = java.util.concurrent.ConcurrentHashMap<String, Long>()

    fun report(item: TrafficUrlItem) {
        urlTraffic.merge(item.url, item.flow, Long::plus)
    }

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
