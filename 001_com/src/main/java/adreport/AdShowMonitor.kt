package adreport

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the ad requests answered and the ads shown, per ad type and position, in this process.
 */
object AdShowMonitor {
    private val requests = ConcurrentHashMap<String, AtomicInteger>()
    private val shows = ConcurrentHashMap<String, AtomicInteger>()

    fun onAdRequestResult(adType: String, position: String) {
        requests.getOrPut("$adType/$position") { AtomicInteger() }.incrementAndGet()
    }

    fun onAdShow(adType: String, position: String) {
        shows.getOrPut("$adType/$position") { AtomicInteger() }.incrementAndGet()
    }

    fun requestCount(adType: String, position: String): Int = requests["$adType/$position"]?.get() ?: 0

    fun showCount(adType: String, position: String): Int = shows["$adType/$position"]?.get() ?: 0
}
