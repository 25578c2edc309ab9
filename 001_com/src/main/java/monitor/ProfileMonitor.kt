/*
 * Sends two APM events for profile requests: one each time a retry happens and one for each
 * outcome. Each event carries its details in the category JSON.
 */
package monitor

import com.bytedance.apm.ApmAgent
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * Monitor events of the profile requests: each retry, and each result (a null throwable is a success).
 */
object ProfileMonitor {
    fun monitorRetry(source: String, retryCount: AtomicInteger) {
        // remain is the counter's value read at call time; the counter itself is not changed here.
        ApmAgent.monitorEvent("profile_request_retry", JSONObject().put("source", source).put("remain", retryCount.get()), null, null)
    }

    fun report(throwable: Throwable?, fromSource: String, extraInfo: Map<String, Any>?, retryCount: Int? = null) {
        val category = JSONObject().put("source", fromSource).put("success", throwable == null)
        throwable?.let { category.put("error", it.toString()) }
        retryCount?.let { category.put("retry_count", it) }
        // Extra entries are put last, so a key such as success or source in extraInfo replaces the
        // value set above.
        extraInfo?.forEach { (key, value) -> category.put(key, value) }
        ApmAgent.monitorEvent("profile_request_result", category, null, null)
    }
}
