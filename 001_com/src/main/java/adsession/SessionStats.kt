package adsession

import java.util.concurrent.CopyOnWriteArraySet

/**
 * How far a viewing session got: the episodes seen (indexSet), the latest index and count, the total, and
 * how long it lasted, up to the longest stay allowed.
 */
class SessionStats {
    private val startTime = System.currentTimeMillis()
    private var maxStayTimeSec = 0L

    val indexSet = CopyOnWriteArraySet<Int>()
    @Volatile var index = -1
        private set
    @Volatile var count = -1
        private set
    @Volatile var total = 0
        private set
    @Volatile var visible = false
        private set

    val stayTimeSec: Long
        get() {
            val stay = (System.currentTimeMillis() - startTime) / 1000
            return if (maxStayTimeSec > 0) minOf(stay, maxStayTimeSec) else stay
        }

    fun updateMaxStayTimeSec(maxStayTimeSec: Long) {
        this.maxStayTimeSec = maxStayTimeSec
    }

    fun onProcess(count: Int, total: Int, isVisible: Boolean, maxStayTimeSec: Long) {
        this.count = count
        this.index = count
        this.total = total
        this.visible = isVisible
        this.maxStayTimeSec = maxStayTimeSec
        indexSet.add(count)
    }
}
