package com.fenrivel.novel.launch.api.monitor

import com.bytedance.news.common.service.manager.IService

/**
 * Tells its callers the launch scene once the launch has confirmed it.
 */
interface ILaunchSceneMonitor : IService {
    fun getLaunchScene(onLaunchSceneConfirm: (LaunchSceneInfo) -> Unit)
}
