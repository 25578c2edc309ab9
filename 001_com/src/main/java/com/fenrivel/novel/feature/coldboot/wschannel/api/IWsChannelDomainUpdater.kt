/*
 * Declares a service whose refresh reports completion through a no-argument callback.
 */
package com.fenrivel.novel.feature.coldboot.wschannel.api

import com.bytedance.news.common.service.manager.IService

interface IWsChannelDomainUpdater : IService {
    fun refresh(callback: () -> Unit)
}
