/*
 * Contract for push-prompt frequency control: callers report shows and open or close clicks, then
 * ask canShowScene before displaying a prompt.
 */
package com.fenrivel.novel.push.auth.frequency

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import pushauth.ShowCheckResult

interface IFrequencyControlService : IService {
    fun markSceneShown(scene: String)
    fun markPushDialogOpenClicked()

    fun markPushDialogCloseClicked()
    fun canShowScene(scene: String): ShowCheckResult

    companion object {
        /**
         * Resolves the registered implementation through ServiceManager on each call.
         */
        fun get(): IFrequencyControlService = ServiceManager.getService(IFrequencyControlService::class.java)
    }
}
