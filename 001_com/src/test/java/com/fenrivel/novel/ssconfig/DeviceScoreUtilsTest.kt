/*
 * Starts the config modules, turns on the benchmark experiment and gives the shadow
 * ActivityManager 8 GiB of memory. It then starts the benchmark and checks that getOverallScore
 * returns the benchmark client's reading and that getDeviceLevel buckets it.
 */
package com.fenrivel.novel.ssconfig

import android.app.ActivityManager
import android.content.Context
import org.robolectric.RobolectricTestRunner
import app.runtime.BytebenchInitializer
import benchmark.BenchmarkClient
import com.fenrivel.novel.ssconfig.settings.BytebenchMonitorV400Model
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceScoreUtilsTest {
    @Test
    fun overallScoreIsTheBenchmarkReading() {
        val app = RuntimeEnvironment.getApplication()
        // The config modules start first, as they do in the app, before an experiment value is put
        // into the cache.
        SsConfigInitializer(null, null).initModules(app)
        SsConfigManager.updateCachedAbModel("bytebench_monitor_v400", BytebenchMonitorV400Model(enable = true))
        val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 8L shl 30 is 8 × 2^30 bytes, which is 8 GiB of total memory.
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 8L shl 30 })

        BytebenchInitializer.init(app)

        val score = getOverallScore()
        assertNotEquals(BenchmarkClient.UNKNOWN_SCORE, score)
        assertEquals(BenchmarkClient.getInstance().overallScore, score)
        // A score of 7 or more is HIGH, below 3 is LOW, and anything else is MEDIUM; for example
        // 5.0 gives MEDIUM and exactly 7.0 gives HIGH.
        assertEquals(getDeviceLevel(score), if (score >= 7f) DeviceLevel.HIGH else if (score < 3f) DeviceLevel.LOW else DeviceLevel.MEDIUM)
    }
}
