package bookutils

/**
 * Book status and progress arithmetic.
 */
object BookUtils {
    /** Creation status 0 is a finished book. */
    @JvmStatic
    fun isFinished(creationStatus: Int): Boolean = creationStatus == 0

    /** The share of the book read when chapterIndex (0-based) is the chapter reached. */
    @JvmStatic
    fun calcProgress(chapterIndex: Int, serialCount: Int): Float =
        if (serialCount <= 0) 0f else ((chapterIndex + 1).toFloat() / serialCount).coerceAtMost(1f)

    /** Whether chapters came out since the shelf last saw the book. */
    @JvmStatic
    fun hasUpdate(lastSerialCount: String?, lastChapterUpdateTime: Long, serialCount: String?): Boolean {
        val last = lastSerialCount?.toIntOrNull() ?: return false
        val now = serialCount?.toIntOrNull() ?: return false
        return now > last && lastChapterUpdateTime > 0
    }
}
