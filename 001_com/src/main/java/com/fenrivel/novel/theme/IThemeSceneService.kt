/*
 * Defines the theme-scene contract that callers use: whether the setting is enabled, the old-user
 * guide flag, applying the theme at start, and reading or setting the user's mode. The companion
 * looks up a registered implementation through ServiceManager. If none is registered, it falls
 * back to a no-op object that reports the setting as disabled, shows no guide and returns DARK.
 */
package com.fenrivel.novel.theme

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import thememode.UserThemeMode

/**
 * 主题场景 (day/night) 的对外门面
 */
interface IThemeSceneService : IService {

    /** 全局开关打开且当前 exp group 为 1（调试强制显示时恒为 true） */
    fun isThemeSettingEnabled(): Boolean

    /** 是否需要弹老用户主题模式引导 */
    fun shouldShowOldUserThemeGuide(): Boolean

    /** 置 SP 标记，之后不再弹老用户引导 */
    fun markOldUserThemeGuideShown()

    /** 应用启动时调用，应用主题并上报埋点 */
    fun applyOnAppStart()

    fun currentMode(): UserThemeMode

    fun setUserMode(mode: UserThemeMode)

    fun isWelfarePageFollowLight(): Boolean

    companion object {
        /** The form that MeloloDayNightInitializer calls. */
        val instance: IThemeSceneService get() = IMPL

        /**
         * Resolved once, when the companion is initialized. If the lookup returns null at that
         * moment, the fallback stays in use for the life of the process.
         */
        val IMPL: IThemeSceneService = ServiceManager.getService(IThemeSceneService::class.java)
            ?: object : IThemeSceneService {
                override fun isThemeSettingEnabled(): Boolean = false

                override fun shouldShowOldUserThemeGuide(): Boolean = false

                override fun markOldUserThemeGuideShown() {
                }

                override fun applyOnAppStart() {
                }

                // The fallback still gives a concrete mode, so callers never need a null check.
                override fun currentMode(): UserThemeMode = UserThemeMode.DARK

                override fun setUserMode(mode: UserThemeMode) {
                }

                override fun isWelfarePageFollowLight(): Boolean = false
            }
    }
}
