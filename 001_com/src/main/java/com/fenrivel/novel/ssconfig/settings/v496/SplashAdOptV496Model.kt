/*
 * Chooses one splash ad option set by drawing a random float and taking the first config_list
 * entry whose inclusive range contains it. The flag helpers read the chosen Config through
 * configLazy, and all of them require enable to be true. createDefault seeds debug builds with one
 * entry from a local switch, and isActivityResumed applies the debug_only option to the current
 * activity.
 */
package com.fenrivel.novel.ssconfig.settings.v496

import android.app.Activity
import android.content.Context

import com.google.gson.annotations.SerializedName
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.ssconfig.SsConfigManager

import app.ensure.AppEnvSwitcher
import app.ensure.DebugConfig

import kotlin.random.Random

import lazyinit.LazyKt2

class SplashAdOptV496Model constructor(
    @SerializedName("config_list")
    val configList: List<ConfigList>? = null
) {

    data class Config(
        @SerializedName("enable")
        val isEnabled: Boolean = false,

        @SerializedName("preload")
        val isPreload: Boolean = false,

        @SerializedName("ordered")
        val isOrdered: Boolean = false,

        @SerializedName("debug_only")
        val isDebugOnly: Boolean = false,

        @SerializedName("parallel")
        val isParallel: Boolean = false,

        val isReserved: Boolean = false,
    )

    /**
     * An entry matches when min <= draw <= max; both ends default to 0, so an entry without bounds
     * matches only a draw of exactly 0.
     */
    data class ConfigList(
        @SerializedName("min")
        val min: Float = 0f,

        @SerializedName("max")
        val max: Float = 0f,

        @SerializedName("config")
        val config: Config? = Config(),
    )

    companion object {
        fun createDefault(): SplashAdOptV496Model {
            // The debug default keeps range [0, 0] and enable false, with only parallel taken from
            // the key_splash_ad_parallel switch.
            return if (DebugConfig.isDebug()) {
                SplashAdOptV496Model(
                    configList = listOf(
                        ConfigList(
                            config = Config(
                                isParallel = AppEnvSwitcher.getInstance().getBoolean("key_splash_ad_parallel")
                            )
                        )
                    )
                )
            } else {
                SplashAdOptV496Model()
            }
        }

        fun getModel(isRecordSsExposure: Boolean): SplashAdOptV496Model {
            val default = createDefault()
            return if (isRecordSsExposure) {
                SsConfigManager.getAbValueRecorded("splash_ad_opt_v496", default)!!
            } else {
                SsConfigManager.getAbValue("splash_ad_opt_v496", default)!!
            }
        }

        /**
         * Fills through findMatchingConfig without recording, so reading flags never takes the
         * recording lookup.
         */
        private val configLazy = LazyKt2.create { findMatchingConfig() }

        // Random value in which the configured [min, max] ranges are matched
        private val floatLazy = LazyKt2.create { Random.nextFloat() }

        /**
         * Until setAdOptInitialized(true) runs, isDebugOnlyActive is false and isActivityResumed
         * returns true.
         */
        private var adOptInitialized = false

        fun setAdOptInitialized(initialized: Boolean) {
            adOptInitialized = initialized
        }

        /**
         * Matches with recording but discards the result, leaving configLazy untouched.
         */
        fun preloadConfig() {
            findMatchingConfig(isRecordSsExposure = true)
        }

        fun currentValue(): Float {
            return floatLazy.value
        }

        fun config(): Config {
            return configLazy.value
        }

        fun isConfigEnabled(): Boolean {
            return config().isEnabled
        }

        fun shouldPreload(): Boolean {
            return isConfigEnabled() && config().isPreload
        }

        fun shouldUseParallel(): Boolean {
            return isConfigEnabled() && config().isParallel
        }

        fun isDebugOnlyActive(): Boolean {
            return adOptInitialized && isConfigEnabled() && config().isDebugOnly
        }

        fun isOrderedEnabled(): Boolean {
            return isConfigEnabled() && config().isOrdered
        }

        /**
         * Reads the model without recording and returns the first entry whose range holds
         * currentValue, in list order and skipping null configs; a draw of 0.5 against [0, 0.5]
         * and [0.5, 1] picks the first. No list or no match gives a Config with all flags false.
         */
        fun findMatchingConfig(isRecordSsExposure: Boolean = false): Config {
            val defaultConfig = Config()
            val model = getModel(false)

            val configList = model.configList
            if (configList.isNullOrEmpty()) {
                return defaultConfig
            }

            for (item in configList) {
                val currentConfig = item.config ?: continue
                val value = currentValue()
                if (value >= item.min && value <= item.max) {
                    if (isRecordSsExposure) {
                        // Repeats the lookup with recording only when an entry matched; its result
                        // is ignored.
                        getModel(true)
                    }
                    return currentConfig
                }
            }

            return defaultConfig
        }

        /**
         * True whenever debug_only is inactive. Otherwise an Activity context is used only if it
         * is an AbsActivity; any other or null context falls back to the app's current activity,
         * or to getTopAbsActivity when that is not an AbsActivity. Finding no activity also yields
         * true.
         */
        fun isActivityResumed(activityContext: Context? = null): Boolean {
            if (!isDebugOnlyActive()) return true

            var activity: AbsActivity? = null
            if (activityContext is Activity) {
                activity = if (activityContext is AbsActivity) activityContext else null
            } else {
                val baseApp = BaseApplication.instanceLazy
                val activityStackManager = baseApp.getAppConfig()
                val activityStackTop = activityStackManager?.getCurrentActivity()
                activity =
                    if (activityStackTop is AbsActivity) activityStackTop else activityStackManager?.getTopAbsActivity()
            }
            return activity?.isResumed ?: true
        }

    }

}
