package lockposition

/** An episode where the lock ads last locked or unlocked a series. */
data class LockPosition(val seriesId: String?, val index: Long, val vid: String?) {
    constructor(seriesId: String?, index: Int, vid: String?) : this(seriesId, index.toLong(), vid)
}
