/*
 * Checks the benchmark launch task. With its setting off, the app's text scale stays at the
 * unknown score. Once the setting is cached and APP_SUPER2ONCREATEEND runs again, the text scale
 * equals the benchmark client's overall score. A second test shows that the use_bytebench_v2
 * preference decides which of the two initializer variants is ignored.
 */
package com.fenrivel.novel.launch.inittasks

import benchmark.BenchmarkClient
import com.bytedance.lego.init.InitScheduler
import com.bytedance.lego.init.model.InitPeriod
import com.fenrivel.novel.ssconfig.SsConfigInitializer
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.BytebenchMonitorV400Model
import e.books.reading.apps.NovelApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ByteBenchInitializerTest {
    private val app get() = RuntimeEnvironment.getApplication() as NovelApplication

    @Test
    fun launchBenchmarkGivesTheTextScale() {
        // The start ran ByteBenchInitializer with the benchmark switched off: no score yet.
        assertEquals(BenchmarkClient.UNKNOWN_SCORE, app.getTextScale())
        // The settings modules are initialised before the model is cached.
        SsConfigInitializer(null, null).initModules(app)
        SsConfigManager.updateCachedAbModel("bytebench_monitor_v400", BytebenchMonitorV400Model(enable = true))

        // initTasks registers the tasks again, so starting the period reruns them with the new
        // setting.
        InitScheduler.initTasks()
        InitScheduler.onPeriodStart(InitPeriod.APP_SUPER2ONCREATEEND)

        assertNotEquals(BenchmarkClient.UNKNOWN_SCORE, app.getTextScale())
        assertEquals(BenchmarkClient.getInstance().overallScore, app.getTextScale())
    }

    @Test
    fun atMostOneVariantRuns() {
        // By default the first variant runs and V2 is ignored.
        assertEquals(listOf(false, true), listOf(ByteBenchInitializer().shouldIgnore(), ByteBenchInitializerV2().shouldIgnore()))
        // commit writes synchronously, so the next shouldIgnore calls already read the flag.
        app.getSharedPreferences("settings_holder", 0).edit().putBoolean("use_bytebench_v2", true).commit()
        assertEquals(listOf(true, false), listOf(ByteBenchInitializer().shouldIgnore(), ByteBenchInitializerV2().shouldIgnore()))
    }
}
