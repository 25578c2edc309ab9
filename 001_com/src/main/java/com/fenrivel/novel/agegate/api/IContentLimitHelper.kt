/*
 * Declares the content-limit service, reached through a companion that resolves one shared
 * instance. Its checks decide whether playback, rendering, actions or scrolling are blocked, and
 * other calls try to raise the age-gate dialog.
 */
package com.fenrivel.novel.agegate.api

import android.app.Activity
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

interface IContentLimitHelper : IService {

    companion object {

        /**
         * Resolved eagerly, when the companion initializes; the !! throws if no implementation is
         * registered, and all four accessors below return this same object.
         */
        private val impl: IContentLimitHelper = ServiceManager.getService(IContentLimitHelper::class.java)!!

        fun get(): IContentLimitHelper = impl

        fun getImpl(): IContentLimitHelper = impl

        fun getInstance(): IContentLimitHelper = impl

        /**
         * Without this JvmName, the property getter would compile to getInstance(), clashing with
         * the function of that name above.
         */
        @get:JvmName("instance")
        val instance: IContentLimitHelper get() = impl
    }


    fun isForceShow(): Boolean

    /**
     * Takes the same arguments as needBlockPlay but returns a nullable String rather than a
     * Boolean.
     */
    fun evaluatePlayBlockReason(bookId: String, chapterId: String, chapterIndex: Long): String?

    fun clearContentLimitInfo()

    fun onContentCardShown(activity: Activity): Boolean

    fun needBlockAction(): Boolean

    fun needBlockOnRender(canBlock: Boolean): Boolean

    fun needBlockPlay(bookId: String, chapterId: String, chapterIndex: Long): Boolean


    fun onScreenScrollStart()

    fun onScreenScrollBlock(
        screenHeight: Float,
        runPureVideoBlock: Boolean,
        blockCb: (() -> Unit)?
    ): Boolean

    /**
     * 场景为 {scene}
     * 并尝试弹出 Age Gate
     */
    fun tryShowAgeGateDialog(
        activity: Activity?,
        scene: String?,
        result: ((IAgeGateDialogHelper.AgeGateDialogResult) -> Unit)?
    ): Boolean

    /**
     * 检测并弹出年龄校验弹窗
     */
    fun checkShowAgeGate(
        activity: Activity, scene: String?, showAgeGate: (() -> Unit)?,
    )

    /**
     * Overload that adds a nullable showWakeAgeGate callback to the three-argument form.
     */
    fun checkShowAgeGate(
        activity: Activity, scene: String?, showAgeGate: (() -> Unit)?, showWakeAgeGate: (() -> Unit)?
    )

    fun checkShowAgeGateOnNormalLaunch(activity: Activity, showWakeAgeGate: (() -> Unit)?)

    fun resetContentCardShowCount()
}
