package com.fenrivel.novel.user.login

import android.app.Activity
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.ss.android.deviceregister.DeviceRegisterManager
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.ssconfig.settings.v486.LoginGuideDialogAllV486Model
import com.fenrivel.novel.ssconfig.settings.v486.LoginGuideDialogLaunchMineV486Model
import com.fenrivel.novel.ssconfig.settings.v486.LoginGuideDialogLikeCollectV486Model
import com.fenrivel.novel.user.api.login.ILoginGuideDialogService
import com.fenrivel.novel.user.base.IAcctManager
import app.ensure.DebugConfig
import app.network.response.Logger2
import loginsession.LoginSessionHolder
import preference.PreferenceUtils
import route.RouteParamSetter
import app.config.ActivityStack

/**
 * Decides per scene whether a logged-out user gets the half-screen login guide, opens it through
 * the router, and keeps show counts and timestamps in its own preferences file so limits last
 * across restarts.
 */
class LoginGuideDialogService : ILoginGuideDialogService {

    companion object {
        const val TAG = "LoginGuideDialogService"

        const val SP_KEY_SHOW_COUNT = "login_guide_dialog_show_count"
        const val SP_KEY_LAST_SHOW_TIME = "login_guide_dialog_show_time"
        /**
         * A prefix with scene.enter appended, giving each scene its own last-show timestamp key.
         */
        const val SP_KEY_SCENE_LAST_SHOW_TIME = "login_guide_dialog_scene_show_time_"
    }

    /**
     * Lives only in memory, so it resets with each process: LAUNCH_DISCOVER can pass needShow at
     * most once per process.
     */
    private var firstLaunchAndMall = false

    private val sp by lazy {
        PreferenceUtils.getSharedPreferences(BaseApplication.getContext(), "loginguidedialog")
    }

    private val firstActivity: Long
        get() {
            return IAcctManager.getInstance().getFirstInstallTime()
        }

    private val isLogin: Boolean
        get() {
            return IAcctManager.getInstance().isLogin()
        }

    /**
     * Works in whole seconds: the current time in milliseconds is divided by 1000 before
     * subtracting, and 24*60*60 = 86400 seconds is one day.
     */
    private val activityMoreThan1Day: Boolean
        get() {
            val t = System.currentTimeMillis() / 1000 - firstActivity
            return t > 24 * 60 * 60
        }

    /**
     * The All config turns this on for the launch and mine scenes, and seriesEnable for the shelf
     * scenes.
     */
    private val launchOrMineEnable: Boolean
        get() {
            return LoginGuideDialogLaunchMineV486Model.getConfig().isEnable()
                    || LoginGuideDialogAllV486Model.getConfig().isEnable()
        }

    private val seriesEnable: Boolean
        get() {
            return LoginGuideDialogLikeCollectV486Model.getConfig().isEnable()
                    || LoginGuideDialogAllV486Model.getConfig().isEnable()
        }

    /**
     * Clears the count and all timestamps, so every frequency limit starts fresh; in non-debug
     * builds it does nothing.
     */
    override fun clearLocalData() {
        if (!DebugConfig.isDebugMode()) {
            return
        }
        sp.edit().clear().apply()
    }

    /**
     * Each scene not listed here is always off, so needShow rejects it.
     */
    private fun abEnable(scene: ILoginGuideDialogService.Scene): Boolean {
        return when (scene) {
            ILoginGuideDialogService.Scene.BOOK_SHELF_LIKE, ILoginGuideDialogService.Scene.BOOK_SHELF_COLLECT -> {
                seriesEnable
            }
            ILoginGuideDialogService.Scene.LAUNCH_DISCOVER, ILoginGuideDialogService.Scene.LAUNCH_MINE -> {
                launchOrMineEnable
            }
            else -> {
                false
            }
        }
    }

    /**
     * Checks run from cheapest to most specific and stop at the first failure; only inFrequency
     * reads stored history.
     */
    private fun needShow(scene: ILoginGuideDialogService.Scene): Boolean {
        // 检查首启+商城
        if (scene == ILoginGuideDialogService.Scene.LAUNCH_DISCOVER) {
            if (firstLaunchAndMall) {
                Logger2.i(TAG, "needShow, no firstLaunch or Mall")
                return false
            }
            // Set before the login, age and config checks, so a LAUNCH_DISCOVER call that later
            // fails still uses up this process's single chance.
            firstLaunchAndMall = true
        }
        if (isLogin) {
            Logger2.i(TAG, "needShow, isLogin")
            return false
        }
        if (!activityMoreThan1Day) {
            Logger2.i(TAG, "needShow, less than 1 day")
            return false
        }
        if (!abEnable(scene)) {
            Logger2.i(TAG, "needShow, not in abEnable, did: ${DeviceRegisterManager.getDeviceId()}")
            return false
        }
        if (!inFrequency(scene)) {
            Logger2.i(TAG, "needShow, no allow with frequency")
            return false
        }
        Logger2.i(TAG, "needShow, pass, scene: ${scene.enter}")
        return true
    }

    /**
     * Runs only for counted shows. It writes the global time and the scene time in milliseconds,
     * matching the units inFrequency compares.
     */
    private fun onGuideDialogShow(scene: ILoginGuideDialogService.Scene) {
        val editor = sp.edit()
        editor.putInt(SP_KEY_SHOW_COUNT, sp.getInt(SP_KEY_SHOW_COUNT, 0) + 1)
        editor.putLong(SP_KEY_LAST_SHOW_TIME, System.currentTimeMillis())
        editor.putLong(SP_KEY_SCENE_LAST_SHOW_TIME + scene.enter, System.currentTimeMillis())
        editor.apply()
    }

    /**
     * With no stored history, the times default to 0, so the gaps are huge and only the count can
     * block the first show.
     */
    private fun inFrequency(scene: ILoginGuideDialogService.Scene): Boolean {
        // 频控策略
        // 总共最多展示3次，全局间隔7日，同场景间隔30日
        val showCount = sp.getInt(SP_KEY_SHOW_COUNT, 0)
        if (showCount >= 3) {
            Logger2.i(TAG, "inFrequency, showCount >= 3")
            return false
        }
        val lastShowTime = sp.getLong(SP_KEY_LAST_SHOW_TIME, 0)
        // 7*24*60*60*1000 = 604,800,000 still fits in an Int. Example: a show 5 days ago leaves
        // about 432,000,000 ms, which is below the limit, so the check fails.
        if (System.currentTimeMillis() - lastShowTime < 7 * 24 * 60 * 60 * 1000) {
            Logger2.i(TAG, "inFrequency, less than 7 days")
            return false
        }
        val sceneLastShowTime = sp.getLong(SP_KEY_SCENE_LAST_SHOW_TIME + scene.enter, 0)
        // The 30L is needed because 30 days is 2,592,000,000 ms, which is above Int.MAX_VALUE and
        // would overflow in Int arithmetic.
        if (System.currentTimeMillis() - sceneLastShowTime < 30L * 24 * 60 * 60 * 1000) {
            Logger2.i(TAG, "inFrequency, less than 30 days")
            return false
        }
        Logger2.i(TAG, "inFrequency, pass, scene: ${scene.enter}, showCount: $showCount, lastShowTime: $lastShowTime, sceneShowTime: $sceneLastShowTime")
        return true
    }

    override fun checkLoginGuide(scene: ILoginGuideDialogService.Scene, activity: Activity?): Boolean {
        val enable: Boolean
        val ageGateService = ServiceManager.getService(IAgeGateService::class.java)
        // A missing age gate service is treated the same as an unconfirmed gate, so no guide is
        // shown.
        if (ageGateService == null || !ageGateService.hasAgeGateConfirmed()) {
            Logger2.i(TAG, "checkLoginGuide, age gate has not confirmed")
            return false
        }
        // 无 activity 时，默认有焦点，不做前置判断，直接走后置逻辑。
        if (activity != null && !activity.hasWindowFocus()) {
            Logger2.i(TAG, "checkLoginGuide, no window focus")
            return false
        }
        // needShow is called only after the gate and focus checks pass, so the LAUNCH_DISCOVER
        // flag is not used up by a call rejected earlier.
        enable = needShow(scene)
        if (enable) {
            // With needCountShow set to true, this show is counted toward the 3-show limit and
            // records both timestamps.
            startLoginGuideActivity(scene, null, true)
        }
        Logger2.i(TAG, "checkLoginGuide scene: ${scene}, enable: ${enable}")
        return enable
    }

    /**
     * 跳过判定逻辑，直接弹出登录引导。
     */
    override fun showLoginGuideDirect(scene: ILoginGuideDialogService.Scene, activity: Activity?, recorder: PageRecorder?) {
        val ageGateService = ServiceManager.getService(IAgeGateService::class.java)
        if (ageGateService == null || !ageGateService.hasAgeGateConfirmed()) {
            Logger2.i(TAG, "showLoginGuideDirect, age gate has not confirmed")
            return
        }
        Logger2.i(TAG, "showLoginGuideDirect, hasWindowFocus=${activity?.hasWindowFocus()}, scene=${scene.enter}")
        startLoginGuideActivity(scene, recorder, needCountShow = false)
        Logger2.i(TAG, "showLoginGuideDirect scene: ${scene.enter}, hasCustomRecorder=${recorder != null}")
    }

    private fun startLoginGuideActivity(
        scene: ILoginGuideDialogService.Scene,
        recorder: PageRecorder? = null,
        needCountShow: Boolean = true,
    ) {
        // A caller's recorder is changed in place: need_close and login_session_id overwrite any
        // values it already holds.
        val pageRecorder = recorder ?: PageRecorder()
        pageRecorder.put("need_close", "1")
        pageRecorder.put("login_session_id", LoginSessionHolder.getSessionId())
        // 初始化 pageRecorder 的 enter_from
        val enterFromValue = pageRecorder.get("enter_from")?.toString()
        // A non-empty enter_from from the caller is kept; otherwise scene.enter is filled in.
        if (enterFromValue.isNullOrEmpty()) {
            pageRecorder.put("enter_from",scene.enter)
        }
        // The route starts from ActivityStack's top activity, not from the activity passed to the
        // public methods.
        val route = SmartRouter.buildRoute(
            ActivityStack.getTopActivity(),
            "//halfloginguide")
            .withParam("login_scene",scene.source)
        RouteParamSetter.setParamWithRecorder(route, "enter_from", pageRecorder)
            .open(19990)
        // The show is recorded after open is called, whether or not the page actually appears.
        if (needCountShow) {
            onGuideDialogShow(scene)
        }
    }
}
