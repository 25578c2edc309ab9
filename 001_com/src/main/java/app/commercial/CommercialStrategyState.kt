package app.commercial

import com.fenrivel.novel.rpc.model.CommercialStrategyData

/**
 * A snapshot of the commercial strategy: the data, when it was updated and the last error.
 */
data class CommercialStrategyState(
    val data: CommercialStrategyData?,
    val logId: String?,
    val updatedAt: Long,
    val requestStartMs: Long,
    val error: String,
    val source: StrategySource,
) {
    fun hasData(): Boolean = data != null

    /** The age of the data at nowMs, or -1 without data. */
    fun elapsedSince(nowMs: Long): Long = if (updatedAt > 0) nowMs - updatedAt else -1

    companion object {
        fun initial() = CommercialStrategyState(null, null, 0, 0, "", StrategySource.NONE)
    }
}
