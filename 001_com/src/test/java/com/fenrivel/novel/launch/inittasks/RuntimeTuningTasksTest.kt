package com.fenrivel.novel.launch.inittasks

import app.network.TrafficReporter
import com.bytedance.lego.init.InitScheduler
import com.bytedance.lego.init.model.InitPeriod
import com.bytedance.platform.horae.HoraeManager
import com.fenrivel.novel.ssconfig.SsConfigInitializer
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.AnrOptConfig
import app.network.response.BitnessChecker
import com.bytedance.sysoptimizer.MaliMemOptimizer
import com.bytedance.sysoptimizer.NativeBitmap
import com.fenrivel.novel.ssconfig.model.NativeBitmapConfig
import com.google.gson.Gson
import com.ss.android.ugc.bytex.pthread.base.convergence.SuperThreadPool
import java.util.concurrent.ThreadPoolExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

        // Native bitmaps and the shared thread pool follow their settings too.
        assertFalse(NativeBitmap.isEnabled())
        SsConfigManager.updateCachedAbModel("comic_native_bitmap_config_v280",
            Gson().fromJson("""{"enable":true,"mode":2}""", NativeBitmapConfig::class.java))
        app.getSharedPreferences("settings_holder", 0).edit()
            .putString("thread_pool_opt_config", """{"enable":true,"core_size":2,"max_size":6}""").commit()
        InitScheduler.onPeriodStart(InitPeriod.APP_SUPER2ATTACHBASEEND)
        InitScheduler.onPeriodStart(InitPeriod.APP_SUPER2ONCREATEEND)
        assertEquals(2, NativeBitmap.getMode())
        assertEquals(!BitnessChecker.is64BitApp(), MaliMemOptimizer.getSkipGLError())
        val pool = SuperThreadPool.executor as ThreadPoolExecutor
        assertEquals(listOf(2, 6), listOf(pool.corePoolSize, pool.maximumPoolSize))
    }
}
