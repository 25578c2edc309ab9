package serieshelper

/** The player's record of which episodes of a series are locked. */
interface LockOperator {
    /** Whether the episode at index is next to a lock. */
    fun checkNear(seriesId: String?, index: Int): Boolean

    /** Whether the episode is locked; report asks the player to report the check. */
    fun checkLocked(seriesId: String, index: Int, vid: String, report: Boolean): Boolean

    /** Unlocks the episodes at the indices given. */
    fun unlockVideos(seriesId: String, indices: List<Int>)
}
