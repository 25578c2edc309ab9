/*
 * Measures app startup milestones as elapsed-realtime offsets and sends each one as an
 * "age_gate_duration" event. The age-gate flag is read once, when the object is first used, from
 * IBusinessInitHelper. It gates the SplashListener callbacks, and each callback except
 * reportAgeGate reports at most once per process. reportInitDuration stores initStartTime, which
 * reportSplashDuration then reads, so the two must be called in that order.
 */
package app.splash2

import android.os.SystemClock
import app.obsavik.EventReporter
import app.visibility.LaunchTimeHolder
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.launch.api.business.IBusinessInitHelper
import common2.EventParams
import app.splash.SplashListener

object AppStartupMonitor : SplashListener {
    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: AppStartupMonitor get() = this

    /**
     * Stays false when the IBusinessInitHelper service is missing, and then every SplashListener
     * callback does nothing.
     */
    private var ageGateEnabled = false
    /**
     * Stays 0 until reportInitDuration runs, and reportSplashDuration measures from this value.
     */
    private var initStartTime: Long = 0

    private var splashStartReported = false
    private var talveTixReported = false
    private var mainPageReported = false
    private var uninstallInfoReported = false
    private var firstCoverReported = false

    /**
     * Runs once, on first access to the object, so later changes in the helper's flag are not
     * seen.
     */
    init {
        ServiceManager.getService(IBusinessInitHelper::class.java)?.let {
            if (it.isAgeGateEnabled()) {
                ageGateEnabled = true
            }
        }
    }

    /**
     * Not gated by ageGateEnabled, so it reports whatever the age-gate setting is.
     */
    fun reportInitDuration() {
        val params = EventParams()
        initStartTime = SystemClock.elapsedRealtime()
        // For example, if launchTime() returns 1000 and the clock reads 1500, init_duration is
        // 500.
        params.put("init_duration", initStartTime - LaunchTimeHolder.launchTime())
        EventReporter.reportEvent("age_gate_duration", params)
    }

    /**
     * Like reportInitDuration, this is ungated and has no once-only flag.
     */
    fun reportSplashDuration() {
        val params = EventParams()
        val now = SystemClock.elapsedRealtime()
        // Continuing the example, a clock of 2300 gives splash_duration 800 and
        // jump_page_from_init 1300. If reportInitDuration never ran, splash_duration is the raw
        // clock value, because initStartTime is 0.
        params.put("splash_duration", now - initStartTime)
        params.put("jump_page_from_init", now - LaunchTimeHolder.launchTime())
        EventReporter.reportEvent("age_gate_duration", params)
    }

    /**
     * Unlike the callbacks below, there is no reported flag here, so each call sends another
     * event.
     */
    override fun reportAgeGate() {
        if (ageGateEnabled) {
            val params = EventParams()
            params.put("age_gate", SystemClock.elapsedRealtime() - LaunchTimeHolder.launchTime())
            EventReporter.reportEvent("age_gate_duration", params)
        }
    }

    override fun onStartSplash() {
        // The flag is set only after the event is sent, so a repeat call sends nothing until the
        // process restarts.
        if (ageGateEnabled && !splashStartReported) {
            val params = EventParams()
            params.put("start_splash", SystemClock.elapsedRealtime() - LaunchTimeHolder.launchTime())
            EventReporter.reportEvent("age_gate_duration", params)
            splashStartReported = true
        }
    }

    /**
     * Reports the milestone under the key show_book_mall, once per process.
     */
    override fun onShowTalveTix() {
        if (ageGateEnabled && !talveTixReported) {
            val params = EventParams()
            params.put("show_book_mall", SystemClock.elapsedRealtime() - LaunchTimeHolder.launchTime())
            EventReporter.reportEvent("age_gate_duration", params)
            talveTixReported = true
        }
    }

    /**
     * Sends the main-page offset once, under the same once-only rule as the other callbacks.
     */
    override fun onEnterMainPage() {
        if (ageGateEnabled && !mainPageReported) {
            val params = EventParams()
            params.put("enter_main_page", SystemClock.elapsedRealtime() - LaunchTimeHolder.launchTime())
            EventReporter.reportEvent("age_gate_duration", params)
            mainPageReported = true
        }
    }

    /**
     * Sends the uninstall-info offset once, and only when the age gate is enabled.
     */
    override fun onGetUninstallInfo() {
        if (ageGateEnabled && !uninstallInfoReported) {
            val params = EventParams()
            params.put("get_uninstall_info", SystemClock.elapsedRealtime() - LaunchTimeHolder.launchTime())
            EventReporter.reportEvent("age_gate_duration", params)
            uninstallInfoReported = true
        }
    }

    /**
     * Sends the first-cover offset once; calls made while the age gate is disabled leave the flag
     * unset.
     */
    override fun onFirstCoverShown() {
        if (ageGateEnabled && !firstCoverReported) {
            val params = EventParams()
            params.put("show_first_cover", SystemClock.elapsedRealtime() - LaunchTimeHolder.launchTime())
            EventReporter.reportEvent("age_gate_duration", params)
            firstCoverReported = true
        }
    }
}
