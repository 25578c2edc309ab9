/*
 * Follows one ad-monitor session from begin to end and checks the report it logs. The session
 * begins and a position is registered with its frequency and the first-only strategy. An
 * interstitial load that cannot fill is made, two error reasons and the session totals are
 * reported, and the session ends. catchUp runs after the load and after the totals, so each record
 * lands in the open session before onSessionEnd. The report is then read back as JSON from the
 * events that AppLog has recorded.
 */
package com.fenrivel.novel.advert

import adbase.AdLoadError
import adcallback.AdLoadCallback
import adinfo.InterstitialAd2
import admonitor.ErrorReason
import admonitor.MonitorStrategy
import adparams.InterstitialAdParams
import adposition.AdPosition
import android.os.Looper
import com.bytedance.news.common.service.manager.ext.impl
import com.bytedance.ug.sdk.luckycat.lite.config.util.ThreadUtils
import com.fenrivel.novel.advert.adadkapi.IHubAdSdkAdaption
import com.fenrivel.novel.advert.ads.api.monitor.IAdMonitorService
import com.fenrivel.novel.advert.aduniqueidapi.AdFreqConfig
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.ss.android.common.applog.AppLog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import com.fenrivel.novel.user.AccountTestSupport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class AdMonitorTest {
    /** The monitor records on its background thread, against the session current then: lets it catch up. */
    private fun catchUp() {
        // The latch is counted down by a task queued in the background, and await blocks, with no
        // timeout, until that task runs.
        val caughtUp = CountDownLatch(1)
        ThreadUtils.runInBackground { caughtUp.countDown() }
        caughtUp.await()
    }

    @Test
    fun aSessionReportsItsAdRequestsErrorsAndFrequencyWhenItEnds() {
        // MainFragmentActivity supplies the activity that the load call needs.
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val monitor = impl<IAdMonitorService>()!!
        monitor.onSessionBegin()
        // AdFreqConfig(true, 3, 0) enables the frequency with 3 and 0, and only max_show_times 3
        // appears in the report.
        monitor.register(AdPosition.HUB_SERIES_INTERSTITIAL.value, listOf("series_refill"), AdFreqConfig(true, 3, 0),
            MonitorStrategy.FIRST_ONLY)

        // A load for the position that nothing fills (the unit has no mediation config) is a request without an ad.
        var error: AdLoadError? = null
        impl<IHubAdSdkAdaption>()!!.loadInterstitialAd(activity, AdPosition.HUB_SERIES_INTERSTITIAL, mutableListOf("no_unit"),
            5, 60, InterstitialAdParams(), object : AdLoadCallback<InterstitialAd2> {
                override fun onSuccess(interstitialAd: InterstitialAd2) = Unit
                override fun onError(adError: AdLoadError) { error = adError }
            }, 0)
        // Polls for up to ten seconds, idling the main looper each time so callbacks posted there
        // run.
        val end = System.currentTimeMillis() + 10_000
        while (error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        catchUp()
        monitor.reportErrorReason("series_refill", ErrorReason.NO_AD, 2, 1)
        monitor.reportErrorReason("series_refill", ErrorReason.SHOW_FAILED, 3, 1)
        // The second argument, 20, is the value later read back as the session's total.
        monitor.onSessionProcess(4, 20, true, 30)
        catchUp()
        monitor.onSessionEnd()

        // The report is logged asynchronously, so the test waits for it to appear.
        AccountTestSupport.waitFor("the session's report") { AppLog.getEvents().any { it.name == "ad_session_monitor_event" } }
        val event = AppLog.getEvents().last { it.name == "ad_session_monitor_event" }
        // ad_logs is a JSON string keyed by the position's value.
        val adLog = JSONObject(event.params.getString("ad_logs")).getJSONObject(AdPosition.HUB_SERIES_INTERSTITIAL.value)
        // One request comes from the load above, and there is no success because nothing filled
        // it.
        assertEquals(1, adLog.getInt("request_count"))
        assertEquals(0, adLog.getInt("success_count"))
        // Only the set frequency fields go out; the first-only strategy keeps the first error.
        assertEquals("{\"max_show_times\":3}", adLog.getJSONObject("freq_config").toString())
        assertEquals(1, adLog.getJSONArray("error_logs").length())
        assertEquals("NO_AD", adLog.getJSONArray("error_logs").getJSONObject(0).getString("reason"))
        val session = JSONObject(event.params.getString("session_info"))
        assertEquals(20, session.getInt("total"))
        // The request reached the analytics stand-in through AdReporter too.
        assertEquals("no_unit", AppLog.getEvents().last { it.name == "ad_request" }.params.getString("ad_unit_id"))
    }
}
