/*
 * Sends error reports to the APM event "error_distribution". The public report methods queue
 * handleReportError on TaskScheduler, and the caller returns before any work is done.
 * handleReportError turns the throwable into an ErrorInfo, drops RpcException and any ErrorInfo
 * whose shouldIgnore is true, and builds a JSON object from the fields that are present plus the
 * caller's extra data. In debug builds the stack trace is also written to Logger2.
 */
package app.errorreport

import app.ensure.DebugConfig
import app.network.response.Logger2
import com.bytedance.apm.ApmAgent
import com.bytedance.rpc.RpcException
import org.json.JSONObject
import scheduler.TaskScheduler

object ErrorReporter {

    fun reportSearchError(exception: Throwable, log: String?) {
        reportError(exception, scene = "search", log = log)
    }

    fun reportSingleFeedError(exception: Throwable, log: String?) {
        reportError(exception, scene = "single_feed", log = log)
    }

    fun reportTalveTixError(exception: Throwable, log: String?, isFatal: Boolean = false) {
        reportError(exception, scene = "book_mall", log = log, isFatal = isFatal)
    }

    // 上报错误，data 为额外的自定义字段
    fun reportError(throwable: Throwable?, scene: String?, log: String? = null, data: Map<String, Any?>? = null, isFatal: Boolean = false) {
        // The throwable, scene, log and data are captured as they are and read later on a
        // TaskScheduler thread, so a caller that changes the data map afterwards may change what
        // gets sent.
        TaskScheduler.getInstance().execute { handleReportError(throwable, scene, log, data, isFatal) }
    }

    private fun handleReportError(throwable: Throwable?, scene: String?, log: String?, data: Map<String, Any?>?, isFatal: Boolean) {
        // The method returns with nothing sent for an RpcException or when shouldIgnore is true.
        val errorInfo = throwable.toErrorInfo(scene, log) ?: return
        val param = JSONObject()
            .put("scene", errorInfo.scene) // 场景
            .putStringIfNotEmpty("type", errorInfo.type) // 类型
            .putStringIfNotEmpty("log_id", errorInfo.logId) // log_id
            .putStringIfNotEmpty("err_msg", errorInfo.errMsg) // 异常信息
            .putIntIfNotNull("err_code", errorInfo.errCode)// 错误码，如果有
            .putStringIfNotEmpty("err_stack_trace", errorInfo.stackTrace) // 错误堆栈
            .put("err_from_pb", isFatal)
        if (data != null) {
            for (item in data.entries) {
                val key = item.key
                // Entries with an empty key or a null value are skipped. Because put overwrites, a
                // key such as scene or err_code replaces the built-in field.
                if (key.isEmpty()) continue
                val value: Any = item.value ?: continue
                param.put(key, value)
            }
        }
        ApmAgent.monitorEvent("error_distribution", param, null, null)
        if (DebugConfig.isDebugEnabled()) {
            Logger2.e("DistributionMonitorUtils", "reportDistributionErr: ${errorInfo.stackTrace}")
        }
    }

    /**
     * Null and empty values are skipped. The receiver is returned so that calls can be chained as
     * in handleReportError.
     */
    fun JSONObject.putStringIfNotEmpty(key: String, value: String?): JSONObject {
        if (!value.isNullOrEmpty()) {
            put(key, value)
        }
        return this
    }

    fun JSONObject.putIntIfNotNull(key: String, value: Int?): JSONObject {
        if (value != null) {
            put(key, value)
        }
        return this
    }

    private fun Throwable?.toErrorInfo(defaultScene: String?, defaultLogId: String?): ErrorInfo? {
        if (this is RpcException) {
            return null
        }
        // A throwable that already is an ErrorInfo is used unchanged, so the scene and log passed
        // in are ignored for it. Otherwise a new ErrorInfo wraps the throwable, which may be null,
        // and the log text becomes its logId.
        val info = (this as? ErrorInfo) ?: ErrorInfo(defaultScene, t = this, logId = defaultLogId)
        return if (info.shouldIgnore()) null else info
    }

}
