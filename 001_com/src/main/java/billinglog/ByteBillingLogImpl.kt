package billinglog

import app.obsavik.EventReporter
import app.network.response.Logger2
import com.bytedance.reading.bytebillingapi.ByteBillingLog
import com.bytedance.reading.bytebillingapi.ByteBillingStatistics
import org.json.JSONObject

/** The billing SDK's log lines, in the app's log. */
class ByteBillingLoggerImpl : ByteBillingLog.Logger {
    override fun i(tag: String, message: String) = Logger2.i(tag, message)
    override fun e(tag: String, message: String) = Logger2.e(tag, message)
}

/** The billing SDK's statistics, as the app's events. */
class ByteBillingStatisticsImpl : ByteBillingStatistics.Statistics {
    override fun onEvent(event: String, params: JSONObject) = EventReporter.report(event, params)
}
