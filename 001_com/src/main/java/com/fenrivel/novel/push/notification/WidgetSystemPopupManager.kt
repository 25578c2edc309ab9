/*
 * Tracks, per widget scene, whether a direct system popup should be held back.
 * updateWidgetSystemPopupState works out the flag from the policy engine, the enabled experiment
 * scene keys, the block window and frequency control, then stores it in that scene's volatile
 * field. shouldBlockDirectSystemPopup only reads these fields, so every flag stays false until an
 * update has run for its scene.
 */
package com.fenrivel.novel.push.notification

import com.fenrivel.novel.desktopwidget.WidgetScene
import com.fenrivel.novel.pop.conflict.IWidgetSystemPopupManager
import com.fenrivel.novel.push.auth.config.IExperimentConfigFacade
import com.fenrivel.novel.push.auth.engine.IPushAuthPolicyEngine
import com.fenrivel.novel.push.auth.frequency.IFrequencyControlService
import com.fenrivel.novel.push.auth.utils.PushAuthUtils
import pushscene.AppLaunchSceneKeys
import pushscene.CommentSceneKeys
import pushscene.LikeSceneKeys
import scenekey.SceneKeyFormatter
import util.logSdk

class WidgetSystemPopupManager : IWidgetSystemPopupManager {

    companion object {
        private const val TAG = "WidgetSystemPopupManager"
    }

    /**
     * Volatile so that a flag written by an update is seen by reads on other threads.
     */
    @Volatile
    private var blockAppLaunch: Boolean = false

    @Volatile
    private var blockComment: Boolean = false

    @Volatile
    private var blockLike: Boolean = false

    @Volatile
    private var blockCollect: Boolean = false

    private fun toPushScene(scene: WidgetScene): String? {
        return when (scene) {
            WidgetScene.APP_LAUNCH -> AppLaunchSceneKeys.get()
            WidgetScene.COMMENT -> CommentSceneKeys.get()
            WidgetScene.LIKE -> LikeSceneKeys.get()
            // COLLECT uses the LIKE scene key, so both scenes share the same experiment and
            // frequency checks.
            WidgetScene.COLLECT -> LikeSceneKeys.get()
            else -> null
        }
    }

    override fun shouldBlockDirectSystemPopup(scene: WidgetScene): Boolean {
        return when (scene) {
            WidgetScene.APP_LAUNCH -> blockAppLaunch
            WidgetScene.COMMENT -> blockComment
            WidgetScene.LIKE -> blockLike
            WidgetScene.COLLECT -> blockCollect
            else -> false
        }
    }

    override fun updateWidgetSystemPopupState(scene: WidgetScene, isSingleTab: Boolean) {
        // Scenes with no push scene key return here and leave every flag as it was.
        val pushScene = toPushScene(scene) ?: return

        // The checks short-circuit in order: engine running, formatted scene key enabled, outside
        // the block window, frequency allowed; later services are not queried once one check
        // fails.
        val shouldBlock = IPushAuthPolicyEngine.get().isRunning && IExperimentConfigFacade.get()
            .getEnabledSceneKeys()
            .contains(SceneKeyFormatter.format(pushScene)) && !PushAuthUtils.isInBlockWindow() && IFrequencyControlService.get()
            .canShowScene(pushScene).isAllowed()

        when (scene) {
            WidgetScene.APP_LAUNCH -> blockAppLaunch = shouldBlock
            WidgetScene.COMMENT -> blockComment = shouldBlock
            // LIKE and COLLECT block only on the single tab; for example, shouldBlock true with
            // isSingleTab false stores false.
            WidgetScene.LIKE -> blockLike = shouldBlock && isSingleTab
            WidgetScene.COLLECT -> blockCollect = shouldBlock && isSingleTab
            else -> return
        }

        // The logged shouldBlock is the value before the single-tab condition is applied.
        logSdk(
            TAG,
            "update conflict state, scene=${scene.key}, shouldBlock=$shouldBlock, fromSingleTab=$isSingleTab"
        )
    }
}
