/*
 * Declares an age-gate action whose default methods read and write a dismiss timestamp held in the
 * companion, so every implementation shares one in-memory value.
 */
package com.fenrivel.novel.agegate.api.action

import android.app.Activity
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.agegate.api.IAgeGateDialogHelper

interface IAgeGateAction : IService {

    fun setLastAgeGateDismissTime() {
        lastAgeGateDismissTime = System.currentTimeMillis()
    }

    fun getLastAgeGateDismissTime(): Long = lastAgeGateDismissTime

    /**
     * Every argument after activity has a default, so a call may pass the activity alone.
     */
    fun showAgeGateDialog(
        activity: Activity,
        isPreLoad: Boolean = true,
        isSwitchCategory: Boolean = true,
        scrollValue: Float = 0.5f,
        from: String? = null,
        onEnd: ((IAgeGateDialogHelper.AgeGateDialogResult) -> Unit)? = null
    )

    companion object {

        const val KEY_LAST_AGE_GATE_DISMISS_TIME = "last_age_gate_dismiss_time"

        // 上次 Age Gate 弹窗关闭的时间
        var lastAgeGateDismissTime: Long = 0L
    }
}
