package com.fenrivel.novel.launch.inittasks

import app.network.TrafficReporter
import com.bytedance.lego.init.InitScheduler
import com.bytedance.lego.init.model.InitPeriod
import com.bytedance.platform.horae.HoraeManager
import com.fenrivel.novel.ssconfig.SsConfigInitializer
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.AnrOptConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pia.PiaManager
import split.SplitInstaller

@RunWith(RobolectricTestRunner::class)
class RuntimeTuningTasksTest {
    @Test
    fun tuningTasksRunAtTheirPeriodsAsTheirSettingsSay() {
        // The start ran the AAB split install, one of the two Pia tasks and the traffic monitor.
        assertTrue(SplitInstaller.isInstalled())
        assertTrue(PiaManager.isStarted())
        assertTrue(TrafficReporter.isMonitoring)
        // Horae waits for its setting.
        assertNull(HoraeManager.getStarted())
        val app = RuntimeEnvironment.getApplication()
        SsConfigInitializer(null, null).initModules(app)
        SsConfigManager.updateCachedAbModel("anr_opt_config", AnrOptConfig(horaeEnable = 1))

        InitScheduler.initTasks()
        InitScheduler.onPeriodStart(InitPeriod.APP_ONCREATE2SUPER)

        val horae = HoraeManager.getStarted()!!
        assertEquals("double_turbo_quicken_engine", horae.threadName)
        assertTrue("androidx.work.impl.foreground.SystemForegroundService" in horae.ignoreList)
    }
}
