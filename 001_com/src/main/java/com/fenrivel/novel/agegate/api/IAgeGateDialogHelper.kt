/*
 * Declares the age-gate dialog service and hands out one shared instance through its companion. It
 * also covers cached age and gender reads, block checks and the result values a dialog reports.
 */
package com.fenrivel.novel.agegate.api

import android.app.Activity
import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.NovelGender
import java.util.Date

interface IAgeGateDialogHelper : IService {

    companion object {

        /**
         * Resolved once, when the companion initializes; the !! throws at that point if no
         * implementation is registered.
         */
        private val impl: IAgeGateDialogHelper = ServiceManager.getService(IAgeGateDialogHelper::class.java)!!

        fun getImpl(): IAgeGateDialogHelper = impl

        /**
         * Returns the same instance as getImpl.
         */
        fun get(): IAgeGateDialogHelper = impl
    }

    fun isAgeGateDialogShowing(activity: Activity?): Boolean

    fun showIllegalHintDialog(activity: Context, confirmCb: (() -> Unit)?)

    fun setLastSetAgeRangeIllegalTime()

    fun getCacheGenderPrefer(): NovelGender?

    fun getCacheAgeDate(): Date?

    fun getCacheAgeRange(): AgeRange?

    fun setLastUnder13Date(date: Date)


    fun onAppInitEnd()

    /**
     * Takes the current time from the caller rather than reading the clock itself.
     */
    fun needBlockApp(nowTime: Long): Boolean

    fun clearCacheData(callback: (() -> Unit)?)

    fun showAgeBelowDialog(activity: Activity)

    /** Told how an age-gate dialog ended. */
    interface AgeGateCallback {
        fun onResult(result: AgeGateDialogResult)
    }

    enum class AgeGateDialogResult {
        AgeGateConfirmed,
        CategoryConfirmed,
        UnderAgeHintEnd,
        // 直接点击dialog的close按钮
        DirectClose,
        // 在挽留弹窗中取消
        RetainCancel
    }
}
