package com.fenrivel.novel.launch.monitor

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.launch.api.monitor.ILaunchSceneMonitor
import com.fenrivel.novel.launch.api.monitor.LaunchSceneInfo
import com.fenrivel.novel.pages.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchScenesTest {
    @Test
    fun theLaunchSceneReachesItsCallersOnceTheLaunchIsReported() {
        val monitor = ServiceManager.getService(ILaunchSceneMonitor::class.java)
        val scenes = mutableListOf<LaunchSceneInfo>()
        monitor.getLaunchScene { scenes += it }
        assertEquals(emptyList<LaunchSceneInfo>(), scenes)

        // The launch tracking that the start began reports the launch when the first page comes to the front.
        Robolectric.buildActivity(SplashActivity::class.java).create().start()
        val icon = LaunchSceneInfo("icon", "organic")
        assertEquals(listOf(icon), scenes)
        monitor.getLaunchScene { scenes += it }
        assertEquals(listOf(icon, icon), scenes)
    }
}
