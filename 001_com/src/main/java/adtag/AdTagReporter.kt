package adtag

import app.network.response.Logger2
import java.util.concurrent.ConcurrentHashMap

/**
 * The tags of the last ad that loaded per ad id, which the later show and click reports of that ad carry.
 */
object AdTagReporter {
    private val loadSuccessTags = ConcurrentHashMap<String, Map<String, Any?>>()

    fun setLoadSuccessTags(
        adType: String,
        posId: String,
        source: String?,
        logId: String,
        revenue: Double,
        isInterceptor: Boolean,
        loadTs: Long,
        loadCnt: Int,
    ) {
        val tags = mapOf(
            "ad_type" to adType, "source" to source, "log_id" to logId, "revenue" to revenue,
            "is_interceptor" to isInterceptor, "load_ts" to loadTs, "load_cnt" to loadCnt,
        )
        loadSuccessTags[posId] = tags
        Logger2.d("AdTag", "load success $posId: $tags")
    }
}
