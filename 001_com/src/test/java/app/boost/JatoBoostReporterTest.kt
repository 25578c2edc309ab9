/*
 * Checks that the Jato boost capability event is reported once per process, and only after a boost
 * scope is on. Each start re-caches the series_scroll_boost_v548 model and replays the
 * APP_SUPER2ONCREATEEND init tasks, the same way a fresh start would.
 */
package app.boost

import com.bytedance.lego.init.InitScheduler
import com.bytedance.lego.init.model.InitPeriod
import com.fenrivel.novel.ssconfig.SsConfigInitializer
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.v548.SeriesScrollBoostV548Model
import com.ss.android.common.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JatoBoostReporterTest {
    private fun startAgainWith(config: SeriesScrollBoostV548Model) {
        SsConfigManager.updateCachedAbModel("series_scroll_boost_v548", config)
        // JatoInitializer runs when APP_SUPER2ONCREATEEND starts
        InitScheduler.initTasks()
        InitScheduler.onPeriodStart(InitPeriod.APP_SUPER2ONCREATEEND)
    }

    private fun reports() = AppLog.getEvents().filter { it.name == "jato_boost_capability" }

    @Test
    fun theBoostCapabilityIsReportedOncePerProcessWhileABoostScopeIsOn() {
        // Initialises the settings modules once, before any start is replayed.
        SsConfigInitializer(null, null).initModules(RuntimeEnvironment.getApplication())
        startAgainWith(SeriesScrollBoostV548Model(enabled = true))
        // no scope on: nothing reported, and the single report is not used up
        assertEquals(0, reports().size)

        // The first start that has a scope on reports, with inner flow on and a 300 ms CPU boost.
        startAgainWith(SeriesScrollBoostV548Model(enabled = true, innerFlowEnable = true, cpuEnable = true, cpuDurationMs = 300))
        // A later start with a different scope must not add a second report, and single() checks
        // this. The params checked below are therefore those of the 300 ms start.
        startAgainWith(SeriesScrollBoostV548Model(enabled = true, singleTabEnable = true))
        val report = reports().single().params
        assertEquals(true, report.getBoolean("inner_flow_enable"))
        assertEquals(300L, report.getLong("cpu_duration_ms"))
        // In this test environment no CPU adapter is found, so the adapter is none and not
        // eligible.
        assertEquals("none", report.getString("cpu_adapter"))
        assertEquals(false, report.getBoolean("cpu_adapter_eligible"))
    }
}
