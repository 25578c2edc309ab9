package com.fenrivel.novel.agegate.impl.action

import android.app.Activity
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.IAgeGateDialogHelper
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.agegate.api.action.IAgeGateAction

/**
 * The end of a gate that DramaAgeGateAction showed: the dismissal time is kept, the age-gate service goes on
 * (gender collect, the main page when the gate stood in the splash), then the caller hears the result.
 */
class DramaAgeGateCallback(
    private val result: ((IAgeGateDialogHelper.AgeGateDialogResult) -> Unit)?,
    private val activity: Activity,
    private val onSplash: Boolean,
    private val action: IAgeGateAction
) : IAgeGateDialogHelper.AgeGateCallback {
    override fun onResult(result: IAgeGateDialogHelper.AgeGateDialogResult) {
        action.setLastAgeGateDismissTime()
        ServiceManager.getService(IAgeGateService::class.java)?.onAgeGatePassed(activity, onSplash, result)
        this.result?.invoke(result)
    }
}
