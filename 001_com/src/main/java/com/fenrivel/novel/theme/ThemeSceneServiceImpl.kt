/*
 * Decides and applies the app's day/night theme from a global switch, an experiment group and the
 * user's saved choice, keeping its state in a private SharedPreferences file. Each user is classed
 * once as a new or an old cohort, and that cohort decides which experiment source resolveExpGroup
 * reads. applyOnAppStart computes the target mode and hands it to applyNightMode, which sets the
 * AppCompat default, clears the ViewFountain cache and posts a theme event for the WebView.
 * setUserMode saves a choice and runs the same apply step.
 */
package com.fenrivel.novel.theme

import app.obsavik.EventReporter
import app.ensure.AppEnvSwitcher
import app.ensure.DebugConfig
import app.network.response.DisplayHelper
import app.network.response.Logger2
import app.visibility.AppInstallChecker
import experiment.ExpGroupProvider
import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import com.bytedance.novel.viewfountain.ViewFountain
import com.ss.android.messagebus.BusProvider
import com.fenrivel.novel.hybrid.webview.WebViewEvent
import com.fenrivel.novel.ssconfig.settings.v542.MeloloDayNightModeV542Model
import com.fenrivel.novel.ssconfig.settings.v542.MeloloDayNightOldUserV542Model
import thememode.UserThemeMode
import thememode.toNightMode
import common2.EventParams
import org.json.JSONObject

/**
 * 主题场景 (day/night) 的服务实现
 *
 * 职责：
 *  - 读写 SP，读取 exp 配置
 *  - 维护 is_new_user_cohort 缓存
 *  - 通过 [AppCompatDelegate.setDefaultNightMode] 应用主题，之后清空 ViewFountain 缓存并通知 WebView
 */
class ThemeSceneServiceImpl : IThemeSceneService {

    /**
     * Lazy and nullable. If ContextUtils gives no context on first access, lazy caches that null,
     * so reads return defaults and the ?. writes are skipped.
     */
    private val sp: SharedPreferences? by lazy {
        ContextUtils.getContext()?.getSharedPreferences(CACHE_ID, Context.MODE_PRIVATE)
    }

    // is_new_user_cohort：首次调用时一次性算出并落盘，后续从 SP 取；SP 不可用时为 null
    private fun resolveNewUserCohort(): Boolean? {
        val sp = sp ?: return null
        return if (sp.contains(KEY_IS_NEW_USER)) {
            val cached = sp.getBoolean(KEY_IS_NEW_USER, false)
            Logger2.log(TAG, "isNewUserCohort: hit sticky=%b", cached)
            cached
        } else {
            // Only reached while the key is absent, so the first answer sticks even if
            // isNewFirstLaunch later changes.
            val isNew = AppInstallChecker.isNewFirstLaunch()
            Logger2.log(TAG, "isNewUserCohort: first resolve, isNewFirstLaunch=%b", isNew)
            sp.edit().putBoolean(KEY_IS_NEW_USER, isNew).apply()
            isNew
        }
    }

    /**
     * No SP counts as an old user here, while shouldShowOldUserThemeGuide treats null as not an
     * old user.
     */
    private fun isNewUserCohort(): Boolean = resolveNewUserCohort() ?: false

    override fun isThemeSettingEnabled(): Boolean {
        // 调试模式：主题模式强制显示入口，跳过全局开关与 exp 过滤
        if (isThemeGuideForcedForLocalTest()) return true
        if (!isGlobalEnabled()) return false
        // 仅 exp group=1 时开启设置入口
        return resolveExpGroup(isNewUserCohort()).group == EXP_GROUP
    }

    override fun shouldShowOldUserThemeGuide(): Boolean {
        if (!isGlobalEnabled()) return false
        // 老用户引导：仅老用户、SP 未标记且老用户实验 group=1 时弹出
        val sp = sp ?: return false
        if (sp.getBoolean(KEY_OLD_USER_THEME_GUIDE_SHOWN, false)) return false
        // != false rejects both true (new user) and null (no SP), so only a known old user passes.
        if (resolveNewUserCohort() != false) return false
        // A config read that throws means no guide.
        val cfg = runCatching { MeloloDayNightOldUserV542Model.getConfig() }.getOrNull()
            ?: return false
        return cfg.group == EXP_GROUP
    }

    override fun markOldUserThemeGuideShown() {
        // Once set, shouldShowOldUserThemeGuide keeps returning false for this preference file.
        sp?.edit()?.putBoolean(KEY_OLD_USER_THEME_GUIDE_SHOWN, true)?.apply()
    }

    override fun applyOnAppStart() {
        Logger2.log(TAG, "applyOnAppStart: begin")
        // Any exception thrown inside applyOnAppStartInner is caught here and replaced by
        // MODE_NIGHT_YES.
        runCatching { applyOnAppStartInner() }
            .onFailure {
                Logger2.log(TAG, "applyOnAppStart: failed, fallback MODE_NIGHT_YES, err=%s", it.toString())
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        // 上报最终主题（亮/暗）
        EventReporter.report(
            "cold_start_user_status",
            EventParams().put("theme", if (DisplayHelper.isLightMode()) "light" else "dark")
        )
    }

    private fun applyOnAppStartInner() {
        // 全局开关关：固定暗色
        if (!isGlobalEnabled()) {
            applyNightMode(AppCompatDelegate.MODE_NIGHT_YES, reason = "global_disabled")
            return
        }

        val isNew = isNewUserCohort()
        val expGroup = resolveExpGroup(isNew)
        // Rewritten on each enabled start so that isWelfarePageFollowLight follows the latest
        // config. When the switch is off, this write is skipped and the old value stays.
        sp?.edit()?.putBoolean(KEY_WELFARE_FOLLOW, expGroup.welfareFollow)?.apply()

        val saved = currentModeOrNull()
        // Example: an old user whose config gives group 0 gets DARK even with a saved choice. Any
        // other group, such as 1 or 2, uses the saved mode, or DARK if nothing is saved; a new
        // user with nothing saved gets FOLLOW_SYSTEM.
        val target = when (expGroup.group) {
            CONTROL_GROUP -> UserThemeMode.DARK
            // 用户已选的模式；未选时新用户跟随系统、老用户暗色
            else -> saved ?: defaultModeWhenUnset(isNew)
        }
        applyNightMode(target.toNightMode(), reason = "exp=${expGroup.group},welfare=${expGroup.welfareFollow},new=$isNew,user=$saved")
    }

    override fun setUserMode(mode: UserThemeMode) {
        Logger2.log(TAG, "setUserMode: mode=%s", mode.toString())
        // Stored by enum name, which currentModeOrNull parses back with valueOf.
        sp?.edit()?.putString(KEY_USER_MODE, mode.name)?.apply()
        applyNightMode(mode.toNightMode(), reason = "setUserMode=$mode")
    }

    /**
     * Reports only the saved or default mode. The experiment group, which can force DARK at start,
     * is not consulted here.
     */
    override fun currentMode(): UserThemeMode =
        currentModeOrNull() ?: defaultModeWhenUnset(isNewUserCohort())

    override fun isWelfarePageFollowLight(): Boolean =
        sp?.getBoolean(KEY_WELFARE_FOLLOW, false) ?: false

    private fun isGlobalEnabled(): Boolean =
        runCatching { MeloloDayNightModeV542Model.getModel().isEnabled() }.getOrDefault(true)

    // 主题模式调试强制显示：调试开关打开且 key_force_show_theme_mode_guide 为 true 时为 true
    private fun isThemeGuideForcedForLocalTest(): Boolean =
        DebugConfig.isDebugEnabled() &&
        AppEnvSwitcher.prefs().getBooleanFrom("key_force_show_theme_mode_guide")

    private fun currentModeOrNull(): UserThemeMode? = sp?.getString(KEY_USER_MODE, null)
        ?.let { runCatching { UserThemeMode.valueOf(it) }.getOrNull() }

    /**
     * 取当前 exp group + welfareFollow。
     * 新用户按 [ExpGroupProvider] 的 group 映射；老用户读 [MeloloDayNightOldUserV542Model]。
     * 读取失败时走默认 group=0。
     */
    private fun resolveExpGroup(isNew: Boolean): ExpGroup = runCatching {
        // Example: a new user in provider group 2 maps to ExpGroup(1, false), and group 3 maps to
        // ExpGroup(0, false). New users never get welfareFollow set to true.
        if (isNew) {
            val g = ExpGroupProvider.currentGroup()
            // group 1、2 都映射为实验组，其余为对照组
            when (g) {
                1, 2 -> ExpGroup(EXP_GROUP, welfareFollow = false)
                else -> ExpGroup(CONTROL_GROUP, welfareFollow = false)
            }
        } else {
            // Old users take group and welfareFollow exactly as configured, so a group outside 0
            // and 1 is kept and is treated at start like the experiment group.
            val c = MeloloDayNightOldUserV542Model.getConfig()
            ExpGroup(c.group, c.welfareFollow)
        }
    }.getOrDefault(ExpGroup(CONTROL_GROUP, welfareFollow = false))

    private fun defaultModeWhenUnset(isNew: Boolean): UserThemeMode =
        if (isNew) UserThemeMode.FOLLOW_SYSTEM else UserThemeMode.DARK

    private fun applyNightMode(mode: Int, reason: String) {
        Logger2.log(TAG, "applyNightMode: mode=%d reason=%s", mode, reason)
        // Set first. The cache clear and the WebView post then run in separate runCatching blocks,
        // so a failure in one neither stops the other nor reaches the caller.
        AppCompatDelegate.setDefaultNightMode(mode)

        // 清空 ViewFountain 缓存
        runCatching { ViewFountain.cache.clear() }

        // 通知 Hybrid WebView 当前主题
        runCatching {
            val data = JSONObject().put("theme", DisplayHelper.currentTheme()).toString()
            BusProvider.post(WebViewEvent("appThemeChange", data))
        }
    }

    /**
     * group holds CONTROL_GROUP or EXP_GROUP, or whatever the old-user config returns.
     */
    private data class ExpGroup(val group: Int, val welfareFollow: Boolean)

    companion object {
        private const val TAG = "ThemeSceneService"
        /**
         * Name of the private preference file that holds every key below.
         */
        private const val CACHE_ID = "melolo_daynight"
        private const val KEY_IS_NEW_USER = "is_new_user_cohort"
        private const val KEY_USER_MODE = "user_theme_mode"
        private const val KEY_WELFARE_FOLLOW = "welfare_page_light_mode_follow"
        private const val KEY_OLD_USER_THEME_GUIDE_SHOWN = "old_user_theme_guide_shown"

        private const val CONTROL_GROUP = 0
        private const val EXP_GROUP = 1
    }
}
