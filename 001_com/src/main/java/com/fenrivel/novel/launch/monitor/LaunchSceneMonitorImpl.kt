/*
 * Implements ILaunchSceneMonitor by handing the caller's callback straight to
 * LaunchSceneRegistry.requestScene, which decides when it runs.
 */
package com.fenrivel.novel.launch.monitor

import com.fenrivel.novel.launch.api.monitor.ILaunchSceneMonitor
import com.fenrivel.novel.launch.api.monitor.LaunchSceneInfo
import launchscene.LaunchSceneRegistry

/**
 * 启动场景监控实现
 */
class LaunchSceneMonitorImpl : ILaunchSceneMonitor {

    override fun getLaunchScene(onLaunchSceneConfirm: (LaunchSceneInfo) -> Unit) {
        LaunchSceneRegistry.requestScene(onLaunchSceneConfirm)
    }
}
