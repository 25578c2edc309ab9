/*
 * Routes the share SDK's analytics, monitoring and log output into the app's own channels. App log
 * events go to EventReporter, monitor events go to MonitorUtils, and log lines go to Logger2
 * according to their level. Monitor initialization is accepted and does nothing.
 */
package app.share

import android.content.Context
import android.util.Log
import app.obsavik.EventReporter
import app.network.response.Logger2
import com.bytedance.framwork.core.monitor.MonitorUtils
import com.bytedance.ug.sdk.share.api.depend.IShareEventConfig
import com.bytedance.ug.sdk.share.api.entity.ShareMonitorEvent
import org.json.JSONObject

/**
 * 分享 SDK 的埋点、监控与日志转发
 */
class ShareEventConfigImpl : IShareEventConfig {

    /**
     * 分享app log事件
     */
    override fun onAppLogEvent(event: String?, params: JSONObject?) {
        EventReporter.onEventJson(event, params)
    }

    /**
     * 分享sdk监控事件，转发到 MonitorUtils
     */
    override fun onSDKMonitorEvent(url: String?, monitorEvent: ShareMonitorEvent?) {
        // A null monitor event is dropped. The url argument is not used.
        monitorEvent?.let { MonitorUtils.monitorEvent(it.serviceName, it.category, it.metric, it.logExtra)}
    }

    /**
     * The body is empty, so the configuration strings and JSON passed in are not applied anywhere.
     */
    override fun onSDKMonitorInit(
        app: Context?,
        jsonString: String?,
        config: JSONObject?,
        commonCategoryJsonStrings: List<String?>?,
        commonMetricJsonStrings: List<String?>?
    ) {

    }

    /**
     * 分享sdk 日志，用于打印相关运行日志
     */
    override fun onALogEvent(LEL: Int, tag: String?, msg: String?) {
        // The levels are matched against the android.util.Log constants. Any other value, for
        // example Log.ASSERT, is not logged.
        when (LEL) {
            Log.VERBOSE -> Logger2.v(tag, msg)
            Log.DEBUG -> Logger2.d(tag, msg)
            Log.INFO -> Logger2.i(tag, msg)
            Log.WARN -> Logger2.w(tag, msg)
            Log.ERROR -> Logger2.e(tag, msg)
        }
    }
}
