package app.splash2

import app.splash.AgeGateSplashConfigProvider
import com.ss.android.common.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartupMonitorTest {
    @Test
    fun ageGateStepsAreTimedOnceAndTheSplashConfigFollowsTheGroup() {
        // a fresh install has not passed the age gate, so its splash steps are timed
        AppStartupMonitor.reportInitDuration()
        AppStartupMonitor.onStartSplash()
        AppStartupMonitor.onStartSplash()
        AppStartupMonitor.reportSplashDuration()
        val keys = AppLog.getEvents().filter { it.name == "age_gate_duration" }.map { it.params.keys().asSequence().toList() }
        assertEquals(listOf(listOf("init_duration"), listOf("start_splash"), listOf("splash_duration", "jump_page_from_init")), keys)

        val pre = AgeGateSplashConfigProvider.getPreAgeGateSplashConfig()
        assertTrue(pre.isDirectSkip)
        assertEquals(5000L, pre.progressDurationMs)
        val post = AgeGateSplashConfigProvider.getPostAgeGateSplashConfig()
        assertEquals(listOf(2000L, 3000L, 1L), listOf(post.progressDelayMs, post.progressDurationMs, post.groupId.toLong()))
    }
}
