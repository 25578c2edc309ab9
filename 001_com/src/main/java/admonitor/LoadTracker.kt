package admonitor

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ad units that one load has tried, in order.
 */
class LoadTracker {
    val tried = CopyOnWriteArrayList<String>()

    fun track(adUnitId: String) {
        tried.add(adUnitId)
    }
}
