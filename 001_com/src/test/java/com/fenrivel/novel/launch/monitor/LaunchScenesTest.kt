/*
 * Checks the launch tracking begun at app start: the launch scene reaches its callers once the
 * first page comes to the front, page visits are counted, and the launch ends on the first other
 * content page. A scene callback is registered before any activity exists. The test then starts
 * SplashActivity, sets up a plain Activity, and reads the static state in LaunchPageMonitor,
 * LaunchTimeHolder and PageVisitNotifier.
 */
package com.fenrivel.novel.launch.monitor

import android.app.Activity
import app.launch.LaunchPageMonitor
import app.pagevisit.PageVisitNotifier
import app.visibility.AppInstallChecker
import app.visibility.LaunchTimeHolder
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.launch.api.monitor.ILaunchSceneMonitor
import com.fenrivel.novel.launch.api.monitor.LaunchSceneInfo
import com.fenrivel.novel.pages.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchScenesTest {
    @Test
    fun theLifecycleTaskTimesTheLaunchCountsPageVisitsAndTheLaunchSceneReachesItsCallers() {
        val monitor = ServiceManager.getService(ILaunchSceneMonitor::class.java)
        val scenes = mutableListOf<LaunchSceneInfo>()
        monitor.getLaunchScene { scenes += it }
        // Before any page is shown, the callback has not been called.
        assertEquals(emptyList<LaunchSceneInfo>(), scenes)

        // The launch tracking that the start began reports the launch when the first page comes to the front.
        Robolectric.buildActivity(SplashActivity::class.java).create().start()
        val icon = LaunchSceneInfo("icon", "organic")
        assertEquals(listOf(icon), scenes)
        // A callback added after the scene is known gets it at once, so the list now holds the
        // same scene twice.
        monitor.getLaunchScene { scenes += it }
        assertEquals(listOf(icon, icon), scenes)
        assertEquals(true, AppInstallChecker.firstPageIsEntry)

        // The splash is no page visit; the first content page other than the main screen is one, and ends the launch.
        assertEquals(0, PageVisitNotifier.getVisitCount())
        assertFalse(LaunchTimeHolder.isLaunchFinished())
        assertTrue(LaunchPageMonitor.isMonitoring())
        // setup() takes the Activity to resumed. The visit count goes from 0 to 1, and monitoring
        // stops with the page-switch reason.
        Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(1, PageVisitNotifier.getVisitCount())
        assertEquals("switch to other page", LaunchPageMonitor.stopReason)
        assertEquals(Activity::class.java.name, LaunchTimeHolder.launchEndPage())
        // Only a non-negative duration is checked, because real timings vary.
        assertTrue(LaunchTimeHolder.launchDuration() >= 0)
    }
}
