package com.fenrivel.novel.launch.inittasks

import android.util.Log
import com.bytedance.lego.init.InitScheduler
import com.bytedance.lego.init.model.InitPeriod
import com.fenrivel.novel.apm.anr.AnrDispatchBoost
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.v458.AnrDeadSystemOptModel
import com.ss.android.agilelogger.ALog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.bytedance.apm.Apm
import com.bytedance.crash.Npth
import com.bytedance.platform.godzilla.Godzilla
import com.bytedance.platform.godzilla.crash.uncaughtexecption.ToastBadTokenPlugin
import com.fenrivel.baselib.app.SingleAppContext
import crash.ExtraCrashPlugin
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MonitoringTasksTest {
    @Test
    fun theLogAndTheAnrBoostStartAtTheirPeriods() {
        // The start set ALog up: a release build logs from INFO on, in files of at most 2 MB.
        assertTrue(ALog.isInitSuccess())
        assertEquals(Log.INFO, ALog.getConfig().level)
        assertEquals(2097152, ALog.getConfig().perSize)
        // The ANR dispatch boost waits for its setting.
        assertFalse(AnrDispatchBoost.started)
        SsConfigManager.updateCachedAbModel("anr_dead_system_opt_v458", AnrDeadSystemOptModel(enable = true))
        InitScheduler.initTasks()
        InitScheduler.onPeriodStart(InitPeriod.APP_SUPER2ONCREATEEND)
        assertTrue(AnrDispatchBoost.started)

        // Slardar's thread started APM with the app's aid, the crash SDK with its params, and Godzilla's fixes.
        for (i in 0 until 200) {
            if (Godzilla.with()?.getStartedPlugins()?.any { it is ExtraCrashPlugin } == true) break
            Thread.sleep(25)
        }
        val app = RuntimeEnvironment.getApplication()
        assertEquals(SingleAppContext.inst(app).aid, Apm.getInstance().config.aid)
        assertEquals(2500L, Apm.getInstance().config.blockThresholdMs)
        assertEquals(SingleAppContext.inst(app).deviceId, Npth.getCommonParams().deviceId)
        val started = Godzilla.with().getStartedPlugins()
        assertTrue(started.any { it is ToastBadTokenPlugin } && started.any { it is ExtraCrashPlugin })
    }
}
