/*
 * Decides which age-gate dialog to show for an activity and opens it through AgeGateDialogHelper.
 * showAgeGateDialog first drops calls for a finishing or destroyed activity, and calls arriving
 * under 400 ms after the last dismissal. It then wraps the caller's result in a
 * DramaAgeGateCallback and picks a scene with checkShowScene. The dialog style is chosen inside a
 * deferred block from MonitorSwitch, the service's scroll-picker flag and the region lists in the
 * companion. That block runs at once or, for full-screen requests on a BaseActivity, after
 * prepareFullScreen reports ready.
 */
package com.fenrivel.novel.agegate.impl.action

import settings.SettingsHolder
import launch.BaseActivity
import common.HttpLogger
import android.app.Activity
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.IAgeGateDialogHelper
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.agegate.api.IContentLimitHelper
import com.fenrivel.novel.agegate.api.action.IAgeGateAction
import com.fenrivel.novel.agegate.impl.AgeGateDialogHelper
import switches.MonitorSwitch
import scene.AgeGateScene

class DramaAgeGateAction : IAgeGateAction {

    companion object {
        const val TAG = "ShowAgeGateAction"

        // 欧洲发达国家/地区的ISO代码数组
        private val europeRegionIso = arrayOf(
            "DE", // Germany
            "FR", // France
            "IT", // Italy
            "AT", // Austria
            "CH" // Switzerland
        )

        // 英语非美发达国家
        private val englishNonAmericanIso = arrayOf(
            "GB", // United Kingdom
            "CA", // Canada
            "AU", // Australia
            "NZ" // New Zealand
        )

        // 拉丁美洲国家/地区的ISO代码数组
        private val latinAmericaRegionIso = arrayOf(
            "BR", // Brazil
            "MX", // Mexico
            "CO" // Colombia
        )

        /**
         * Matches the code against all three region lists; a null or unlisted code returns false,
         * since no array holds null.
         */
        private fun isBirthdayRegion(region: String?): Boolean {
            return region in europeRegionIso ||
                region in englishNonAmericanIso ||
                region in latinAmericaRegionIso
        }

        /**
         * Only the first list counts here, so "DE" gives true while "GB" or "BR" gives false.
         */
        private fun isEuropeRegion(region: String?): Boolean {
            return region in europeRegionIso
        }
    }

    /**
     * Both overrides just call the IAgeGateAction defaults; showAgeGateDialog reads the stored
     * time through getLastAgeGateDismissTime for its 400 ms check.
     */
    override fun setLastAgeGateDismissTime() {
        super<IAgeGateAction>.setLastAgeGateDismissTime()
    }

    override fun getLastAgeGateDismissTime(): Long {
        return super<IAgeGateAction>.getLastAgeGateDismissTime()
    }

    /**
     * Checks run in a fixed order. A holdout on a BaseActivity wins even when the gate was shown
     * before. Otherwise an already shown gate yields ContentForbidden or ContentLimited by the
     * content-limit helper's force flag, and anything else ends at FirstLaunch. A missing service
     * counts as false.
     */
    private fun checkShowScene(activity: Activity): AgeGateScene {
        // 非首次启动拦截
        if (activity is BaseActivity) {
            if (ServiceManager.getService(IAgeGateService::class.java)
                    ?.hasHoldoutAb() == true
            ) {
                return AgeGateScene.NonFirstLaunchBlock
            }
        }
        if (ServiceManager.getService(IAgeGateService::class.java)
                ?.isAgeGateShown() == true
        ) {
            // 内容限制
            return if (ServiceManager.getService(IContentLimitHelper::class.java)
                    ?.isForceShow() == true
            ) {
                AgeGateScene.ContentForbidden
            } else {
                AgeGateScene.ContentLimited
            }
        }
        return AgeGateScene.FirstLaunch
    }

    override fun showAgeGateDialog(
        activity: Activity,
        fullScreen: Boolean,
        geo: Boolean,
        birthTime: Float,
        alarm: String?,
        result: ((IAgeGateDialogHelper.AgeGateDialogResult) -> Unit)?
    ) {
        // Returns without invoking result, unlike the repeat check below.
        if (activity.isFinishing || activity.isDestroyed) {
            HttpLogger.log(TAG, "cancel show age gate due to page is finishing or destroyed")
            return
        }
        // Example: dismissed at 10,000 ms and called again at 10,300 ms gives 300 < 400, so the
        // caller gets RetainCancel and nothing is shown.
        if (System.currentTimeMillis() - this.getLastAgeGateDismissTime() < 400) {
            // 同时触发了两次
            HttpLogger.log(TAG, "cancel show age gate due show just now")
            result?.invoke(IAgeGateDialogHelper.AgeGateDialogResult.RetainCancel)
            return
        }
        // Built once and shared by whichever dialog the block below opens.
        val callback = DramaAgeGateCallback(result, activity, geo, this)
        val scene: AgeGateScene = checkShowScene(activity)
        // Deferred so the full-screen branch can wait for prepareFullScreen; the style checks are
        // read when the block runs, not when it is built.
        val showRunnable = {
            if (MonitorSwitch.isEnabled(true)) {
                // 二选一年龄弹窗
                AgeGateDialogHelper.inst
                    .showDramaAgeBinarySelectDialog(activity, scene, callback)
            } else {
                if (ServiceManager.getService(IAgeGateService::class.java)
                        ?.enableAgeScrollPickerStyle() == true
                ) {
                    // 年龄框滚动选择器
                    AgeGateDialogHelper.inst
                        .showDramaAgeScrollPicker(activity, scene, callback)
                } else {
                    val abConfig = SettingsHolder.instance
                    // The value from abLogSilenced() is matched as a region code: "FR" leads to
                    // the birthday dialog with birthday true, "GB" to it with false, and "US" or
                    // null to the age-range dialog with birthTime.
                    if (isBirthdayRegion(abConfig.get().abLogSilenced())) {
                        // 输入生日
                        val birthday =
                            isEuropeRegion(abConfig.get().abLogSilenced())
                        AgeGateDialogHelper.inst
                            .showDramaNewBirthdayDialog(activity, scene, callback, birthday)
                    } else {
                        // 年龄范围选择
                        AgeGateDialogHelper.inst
                            .showDramaNewAgeRangeDialog(activity, scene, callback, birthTime)
                    }
                }
            }
        }
        // 全屏
        if (fullScreen && activity is BaseActivity) {
            // Only BaseActivity offers prepareFullScreen; other activities show the dialog
            // immediately even when fullScreen is true.
            activity.prepareFullScreen(onReady = { showRunnable.invoke() })
        } else {
            showRunnable.invoke()
        }
    }

}
