/*
 * Decides when the age gate must interrupt content cards, playback, launches or swipes, and asks
 * the IAgeGateAction service to show the dialog. Nearly every entry point first calls
 * needBlockAction, which asks IAgeGateService whether confirmation is still missing and a gate
 * should show; onScreenScrollBlock checks only hasAgeGateConfirmed. Playback progress sent to
 * evaluatePlayBlockReason is summed into a total that is saved in KeyValueStore. isForceShow reads
 * that saved total back, so it carries across restarts. Per-instance flags and counters stop
 * repeat dialogs: onScreenScrollStart resets swipe gating and resetContentCardShowCount resets
 * card gating.
 */
package com.fenrivel.novel.agegate.impl

import app.network.response.DensityUtil
import app.network.response.KeyValueStore
import app.network.response.Logger2
import runtime.getTopActivity
import runtime.isMainActivity
import android.app.Activity
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.agegate.api.IAgeGateDialogHelper
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.agegate.api.IContentLimitHelper
import com.fenrivel.novel.agegate.api.action.IAgeGateAction
import com.fenrivel.novel.ssconfig.settings.v512.AgeGateDisplayTimingModel
import experiment.AgeGateExperiment

/**
 * 内容观看限制辅助类
 * 负责管理各种年龄门槛检查逻辑
 */
class ContentLimitHelper : IContentLimitHelper {

    // 总观看时间（毫秒）
    private var totalWatchTime: Long = KeyValueStore.getStore().getLong(KEY_TOTAL_WATCH_TIME, 0L)

    // 当前内容卡片展示次数
    private var contentCardShowCount: Int = 0

    // 是否已经因内容卡片尝试过年龄门控弹窗
    private var hasTriedContentCardAgeGate: Boolean = false

    /**
     * True while a swipe-triggered dialog is pending. It stops onScreenScrollBlock from opening
     * another dialog until onScreenScrollStart or that dialog's onEnd clears it.
     */
    private var showAgeGateDialog = false

    // 只记录当前播放的sid和vid和上一次的watchTime，用于判断是否需要累加时间
    private var curSid = ""
    private var curVid = ""
    private var curWatchTime: Long = 0L

    override fun onScreenScrollStart() {
        showAgeGateDialog = false
    }

    /**
     * Lets the content-card trigger fire again by restarting the count and clearing the tried
     * flag; unlike clearContentLimitInfo, it keeps the saved watch time.
     */
    override fun resetContentCardShowCount() {
        contentCardShowCount = 0
        hasTriedContentCardAgeGate = false
        Logger2.d(TAG, "resetContentCardShowCount")
    }

    /**
     * Removing the saved total makes isForceShow false again, but curSid, curVid and curWatchTime
     * keep tracking the current video.
     */
    override fun clearContentLimitInfo() {
        totalWatchTime = 0L
        contentCardShowCount = 0
        hasTriedContentCardAgeGate = false
        KeyValueStore.getStore().remove(KEY_TOTAL_WATCH_TIME)
    }

    override fun isForceShow(): Boolean {
        // Reads the saved total rather than the field, so time summed in an earlier process still
        // counts; the total must be strictly above 10000 ms.
        return KeyValueStore.getStore().getLong(KEY_TOTAL_WATCH_TIME, 0L) > 10000L
    }

    override fun needBlockAction(): Boolean {
        // A missing IAgeGateService yields null, and null == true is false, so nothing is blocked
        // without the service.
        return ServiceManager.getService(IAgeGateService::class.java)?.run {
            !hasAgeGateConfirmed() && shouldShowAgeGate()
        } == true
    }

    override fun needBlockOnRender(force: Boolean): Boolean {
        // force lets a caller require blocking before the watch-time threshold is reached.
        return needBlockAction() && (force || isForceShow())
    }

    override fun onContentCardShown(activity: Activity): Boolean {
        if (hasTriedContentCardAgeGate) {
            return false
        }
        if (!needBlockAction()) {
            return false
        }
        // Returns before counting, so cards seen while the experiment is off never add to the
        // count.
        if (!AgeGateExperiment.isEnabled()) {
            val group = AgeGateExperiment.getExperimentGroup()
            Logger2.d(TAG, "onContentCardShown disable: AgeGateTriggerIDV544Experiment group = $group")
            return false
        }

        // The count stops at the limit. With a limit of 3, the first two cards return false and
        // the third reaches 3 and tries the dialog. Later cards keep trying because the count
        // stays at 3.
        if (contentCardShowCount < contentCardShowLimit) {
            contentCardShowCount++
            Logger2.d(TAG, "onContentCardShown count update: $contentCardShowCount")
        }

        // hasTriedContentCardAgeGate is set only from the dialog's onEnd. A finishing activity is
        // passed as null, so tryShowAgeGateDialog returns false and the next card can try again.
        if (contentCardShowCount < contentCardShowLimit) {
            return false
        }

        // 仅在页面仍存活时传入activity
        return tryShowAgeGateDialog(
            if (!activity.isFinishing && !activity.isDestroyed) activity else null,
            "talvetix_card_exposure"
        ) { hasTriedContentCardAgeGate = true }
    }

    override fun checkShowAgeGateOnNormalLaunch(
        activity: Activity,
        onAgeGateConfirmed: (() -> Unit)?
    ) {
        // Runs before needBlockAction, so the block check reads the service after this update.
        ServiceManager.getService(IAgeGateService::class.java)?.updateUserAdapter()
        if (!needBlockAction()) {
            onAgeGateConfirmed?.invoke()
            return
        }

        // If shouldBlockNormalLaunch is true or the saved watch time is over the threshold, the
        // dialog shows. Otherwise, shouldShowOnLaunch being true skips the dialog and calls back
        // at once, and false or a missing service falls through to the dialog.
        var shouldShow = ServiceManager.getService(IAgeGateService::class.java)
            ?.shouldBlockNormalLaunch(true) == true
        // 超过10s策略,需要强弹
        if (!shouldShow && !isForceShow()) {
            if (ServiceManager.getService(IAgeGateService::class.java)?.shouldShowOnLaunch() == true) {
                onAgeGateConfirmed?.invoke()
                return
            }
        }
        // onEnd ignores the result, so the callback runs however the dialog closes; if
        // IAgeGateAction is missing, it never runs.
        ServiceManager.getService(IAgeGateAction::class.java)?.showAgeGateDialog(
            activity = activity,
            isPreLoad = false,
            isSwitchCategory = false,
            scrollValue = 1.0f,
            from = "second_or_later_launch_in_lifecycle",
            onEnd = { onAgeGateConfirmed?.invoke() }
        )
    }

    /**
     * This runs the accumulation in evaluatePlayBlockReason, so it changes watch-time state. A
     * repeat call with the same tempWatchTime adds nothing because the step is not positive.
     */
    override fun needBlockPlay(sid: String, vid: String, tempWatchTime: Long): Boolean {
        return evaluatePlayBlockReason(sid, vid, tempWatchTime) != null
    }

    override fun evaluatePlayBlockReason(sid: String, vid: String, tempWatchTime: Long): String? {
        if (!needBlockAction()) {
            return null
        }

        // Checked before accumulating, so once the saved total is over 10000 ms, every tick
        // returns this reason without touching the counters.
        if (isForceShow()) {
            return "total_watch_time_reach_threshold"
        }

        // 计算观看时长并且阻止播放
        if (sid == curSid && vid == curVid) {
            // Only small forward steps count. From curWatchTime 2000, a tick at 2400 adds 400.
            // From 2400, a tick at 3000 (diff 600) or at 1500 adds nothing, though curWatchTime
            // still moves to it.
            if (tempWatchTime > curWatchTime) {
                val diff = tempWatchTime - curWatchTime
                if (diff < 600) {
                    // 相同视频累加时间
                    totalWatchTime += diff
                    val store = KeyValueStore.getStore()
                    store.putLong(KEY_TOTAL_WATCH_TIME, totalWatchTime)
                    Logger2.d(TAG, "needBlockPlay total watch time update: $totalWatchTime")

                    if (totalWatchTime >= 10000L) {
                        return "total_watch_time_reach_threshold"
                    }
                }
            }
            curWatchTime = tempWatchTime
        } else {
            // 不同视频
            curSid = sid
            curVid = vid
            curWatchTime = tempWatchTime
        }

        // The threshold is in seconds and tempWatchTime in milliseconds, so a value of 30 fires
        // once tempWatchTime reaches 30000.
        val singleVideoThreshold = AgeGateExperiment.singleVideoThresholdSeconds
        Logger2.d(TAG, "needBlockPlay cur video watch time update: $tempWatchTime")
        if (tempWatchTime >= singleVideoThreshold * 1000) {
            return "single_video_play_reach_threshold"
        }
        return null
    }

    override fun checkShowAgeGate(
        activity: Activity,
        triggerReason: String?,
        onAgeGateConfirmed: (() -> Unit)?
    ) {
        if (!needBlockAction()) {
            onAgeGateConfirmed?.invoke()
                return
        }
        // Only AgeGateConfirmed or CategoryConfirmed continue the caller's flow; any other result
        // drops the callback.
        ServiceManager.getService(IAgeGateAction::class.java)?.showAgeGateDialog(
            activity = activity,
            isPreLoad = false,
            isSwitchCategory = false,
            from = triggerReason,
            onEnd = { endReason ->
                if (endReason == IAgeGateDialogHelper.AgeGateDialogResult.AgeGateConfirmed ||
                    endReason == IAgeGateDialogHelper.AgeGateDialogResult.CategoryConfirmed
                ) {
                    onAgeGateConfirmed?.invoke()
                }
            }
        )
    }

    override fun checkShowAgeGate(
        activity: Activity,
        triggerReason: String?,
        onAgeGateConfirmed: (() -> Unit)?,
        onCategoryConfirmed: (() -> Unit)?
    ) {
        if (!needBlockAction()) {
            onAgeGateConfirmed?.invoke()
            return
        }
        // Same as the three-argument overload, except that a DirectClose result calls
        // onCategoryConfirmed; any other unlisted result calls neither callback.
        ServiceManager.getService(IAgeGateAction::class.java)?.showAgeGateDialog(
            activity = activity,
            isPreLoad = false,
            isSwitchCategory = false,
            from = triggerReason,
            onEnd = { endReason ->
                if (endReason == IAgeGateDialogHelper.AgeGateDialogResult.AgeGateConfirmed ||
                    endReason == IAgeGateDialogHelper.AgeGateDialogResult.CategoryConfirmed
                ) {
                    onAgeGateConfirmed?.invoke()
                } else if (endReason == IAgeGateDialogHelper.AgeGateDialogResult.DirectClose) {
                    onCategoryConfirmed?.invoke()
                }
            }
        )
    }

    override fun tryShowAgeGateDialog(
        activity: Activity?,
        triggerReason: String?,
        onEnd: ((IAgeGateDialogHelper.AgeGateDialogResult) -> Unit)?
    ): Boolean {
        // Returns true only when the activity is non-null, blocking is needed and IAgeGateAction
        // exists. True means the dialog was requested, not that the user confirmed.
        if (activity == null) {
            return false
        }
        if (needBlockAction()) {
            val ageGateAction = ServiceManager.getService(IAgeGateAction::class.java)
            if (ageGateAction != null) {
                // onEnd is passed through unchanged, so callers receive the raw dialog result.
                ageGateAction.showAgeGateDialog(
                    activity = activity,
                    isPreLoad = false,
                    isSwitchCategory = false,
                    from = triggerReason,
                    onEnd = onEnd
                )
                return true
            }
        }
        return false
    }

    override fun onScreenScrollBlock(scrollDistance: Float, isPreLoad: Boolean,onEnd: (() -> Unit)?): Boolean {
        // Preload scrolls never open the gate.
        if (!isPreLoad) {
            val hasConfirm = ServiceManager.getService(IAgeGateService::class.java)?.hasAgeGateConfirmed() == true
            if (!hasConfirm && !showAgeGateDialog) {
                // 80 dp is converted to pixels for the current density, for example 240 px at
                // density 3.
                if (scrollDistance > DensityUtil.dp2px(BaseApplication.getContext(), 80)) {
                    val model = AgeGateDisplayTimingModel.getModel(true)
                    if (model.isEnabled()) {
                        val topActivity = getTopActivity()
                        if (topActivity != null) {
                            // onEnd clears the pending flag first, so after any result the next
                            // swipe can open the gate again.
                            ServiceManager.getService(IAgeGateAction::class.java)?.showAgeGateDialog(
                                activity = topActivity,
                                isSwitchCategory = false,
                                from = "player_swipe",
                                onEnd = { endReason ->
                                    showAgeGateDialog = false
                                    if (endReason == IAgeGateDialogHelper.AgeGateDialogResult.AgeGateConfirmed ||
                                        endReason == IAgeGateDialogHelper.AgeGateDialogResult.CategoryConfirmed
                                    ) {
                                        onEnd?.invoke()
                                    } else if (endReason == IAgeGateDialogHelper.AgeGateDialogResult.DirectClose &&
                                        !isMainActivity(topActivity) &&
                                        !topActivity.isFinishing &&
                                        !topActivity.isDestroyed
                                    ) {
                                        // 直接关闭弹窗时退出非主页面
                                        topActivity.finish()
                                    }
                                }
                            )
                            // Set after the request, so further scroll events return false without
                            // opening another dialog.
                            showAgeGateDialog = true
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * contentCardShowLimit is read once when the companion initialises, so later experiment
     * changes are not seen in this process.
     */
    companion object {
        const val KEY_TOTAL_WATCH_TIME = "content_limit_helper_total_watch_time"
        const val TAG = "ContentLimitHelper"

        // 内容卡片显示限制配置
        private val contentCardShowLimit = AgeGateExperiment.getContentCardShowLimit()

        /**
         * 单例实例
         */
        val inst: ContentLimitHelper by lazy {
            // The first access fetches the registered IContentLimitHelper and casts it; later
            // accesses reuse that object.
            IContentLimitHelper.getInstance() as ContentLimitHelper
        }
    }
}
