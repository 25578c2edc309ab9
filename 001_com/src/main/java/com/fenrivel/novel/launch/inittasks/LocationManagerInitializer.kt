/*
 * Resolves the client region, initializes the app locale and the region-specific function config,
 * and keeps a locale-adjusted Context in the companion object. doInitialize picks a region in
 * order: debug override, then RegionUploadClient, then "ID". It stores the region in
 * SingleAppContext, derives the language list id from it and passes that id to
 * AppLocaleManagerImpl.init. It then loads the function config, wraps the base context with the
 * app locale and registers a listener. On every language change that listener may return to the
 * main activity, recreate it, reset the debug language switches and reinitialize business code.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Activity
import android.app.Application
import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.ug.sdk.region.data.client.RegionUploadClient
import com.fenrivel.baselib.app.SingleAppContext
import com.fenrivel.baselib.locale.AppLocaleManager.AppLanguageListener
import com.fenrivel.baselib.locale.AppLocaleManagerImpl
import com.fenrivel.baselib.locale.LocaleHelper
import com.fenrivel.baselib.sync.AppContextDelegator
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.base.ActivityRecordManager
import com.fenrivel.novel.config.IPriviNiaFactory
import com.fenrivel.novel.launch.api.business.BusinessInitHelper
import com.fenrivel.novel.pages.IMainFragmentService
import app.ensure.AppEnvSwitcher
import app.ensure.DebugConfig
import app.privinia.ServiceFunctionRegistry
import language.LanguageConfig
import locale.AppLanguage
import region.RegionManager
import runtime.AppRuntime
import service.ServiceProvider
import app.network.response.DensityUtil
import app.network.response.Logger2
import java.util.Locale

class LocationManagerInitializer : AbsInitTask() {
    /**
     * 安卓应用上下文，由本初始化任务设置。
     */
    companion object {
        private const val TAG = "multi_language-NovelApp"

        /**
         * Holds the result of AppLocaleManagerImpl.init; an early return on an invalid base
         * context leaves it untouched.
         */
        var languageSupported = false
        /**
         * Written only by doInitialize, and only when LocaleHelper returns a non-null context;
         * until then, context and getAttachContext also yield null.
         */
        var appContext: Context? = null
            private set

        val context: Context? get() = appContext

        fun getAttachContext(): Context? = appContext
    }

    override fun isBlocking() = true

    /**
     * 地区相关的初始化逻辑
     */
    override fun doInitialize(application: Application) {
        // Works from AppContextDelegator.baseContext rather than the application argument. If
        // DensityUtil rejects that context, no region, locale, listener or appContext is set.
        val context: Context = AppContextDelegator.baseContext

        if (!DensityUtil.isValidContext(context)) {
            return
        }

        /**
         * 只在debug包中生效
         */
        var debugRegionCode: String? = null
        // A null debug region stores and uses "ID". An empty string leaves the override unset, so
        // the server region is used. Any other value is used as it is.
        if (DebugConfig.isDebug()) {
            val debugRegion = getDebugRegion()
            if (debugRegion == null) {
                AppEnvSwitcher.getInstance().setDebugRegionCode("ID")
                debugRegionCode = "ID"
            } else if (debugRegion.isNotEmpty()) {
                debugRegionCode = debugRegion
            }
            Logger2.i("multi_language", "debugRegion=$debugRegionCode, BuildConfig.appDefaultRegion=ID")
        }

        // For example, a server region code "id" becomes "ID", and a null region or code also
        // falls back to "ID".
        val clientRegionCode = if (debugRegionCode.isNullOrEmpty()) {
            // 若无debug配置的国家和语言则走后台接口下发
            RegionUploadClient.getRegion(context, false, false)?.code?.uppercase() ?: "ID"
        } else debugRegionCode

        SingleAppContext.clientRegionCode = clientRegionCode

        // 获取语言列表id
        val clientAppLanguageCode =
            LanguageConfig.getLanguageListId(context, clientRegionCode)

        /**
         * 多语言相关的初始化逻辑
         */
        context.apply {
            // 初始化locale管理器，此处会有appLocale初始化
            languageSupported =
                AppLocaleManagerImpl.getInstance().init(context, clientAppLanguageCode)
            val locale = AppLocaleManagerImpl.getInstance().getAppLocale()
            // 根据配置生效对应地区的funcConfig
            applyPriviNia(
                AppLocaleManagerImpl.getInstance().getAppLanguage(),
                clientRegionCode
            )
            // 更新上下文
            LocaleHelper.updateContextLocale(context, locale)?.let {
                // A null result from updateContextLocale leaves any earlier appContext in place.
                appContext = it
            }
            // 添加语言更新监听
            AppLocaleManagerImpl.getInstance().addListener(languageChangeListener)
        }
    }

    private fun getDebugRegion(): String? { //测试 DEBUG
        return AppEnvSwitcher.getInstance().getDebugRegionCode()
    }

    /**
     * Called at startup with the resolved client region, and after a recreating language change
     * with RegionManager's region code.
     */
    private fun applyPriviNia(appLanguage: AppLanguage, clientRegionCode: String?) {
        val service = ServiceProvider.getService(IPriviNiaFactory::class)
        // With no factory service, priviNia is null and that null is still passed to
        // loadFunctionConfig.
        val priviNia = service?.create(appLanguage, clientRegionCode)
        ServiceFunctionRegistry.loadFunctionConfig(priviNia)
    }

    private val languageChangeListener =
        object : AppLanguageListener {
            // newActivity starts as the top activity. When the main activity class is known and
            // the top activity is not the splash screen, it is replaced by the recorded main
            // activity instance, which is null if none exists.
            override fun onAppLanguageChanged(appLocale: Locale, recreate: Boolean) {
                Logger2.i(TAG, "onAppLanguageChanged-$appLocale")
                val topActivity = AppRuntime.getTopActivity()
                var newActivity: Activity? = topActivity
                val serviceManager =
                    ServiceManager.getService(
                        IMainFragmentService::class.java
                    )
                val mainClass = serviceManager?.getMainActivityClass()
                if (mainClass != null && AppRuntime.isSplashActivity(topActivity).not()) {
                    newActivity = ActivityRecordManager.getInstance().findActivity(mainClass)
                    // When a main instance exists, the stack returns to it, and that instance is
                    // the one recreated below.
                    if (newActivity != null) {
                        ActivityRecordManager.getInstance().returnToMain()
                    } else {
                        Logger2.w(
                            TAG,
                            "MainFragmentActivity not exist!"
                        )
                        // On this branch newActivity is null, so a recreate request below
                        // recreates no activity but still reapplies the function config.
                        closeDebugActivity(topActivity)
                    }
                }
                if (recreate) {
                    Logger2.i(
                        TAG,
                        "${newActivity?.javaClass?.simpleName} recreate!"
                    )
                    newActivity?.recreate()
                    //根据当前配置初始化app
                    applyPriviNia(
                        AppLocaleManagerImpl.getInstance().getAppLanguage(),
                        RegionManager.getInstance().getRegionCode()
                    )
                }

                // 检查当前语言，判断是否需要重置环境。
                val appLanguageTag =
                    AppLocaleManagerImpl.getInstance()
                        .toLanguageTag(appLocale)
                // Each switch is cleared unless the new locale's tag matches that switch's
                // language. The override is emptied only when neither switch remains enabled.
                if (appLanguageTag != AppLanguage.DEBUG.languageTag) {
                    AppEnvSwitcher.getInstance().setDebugLanguageEnabled(false)
                }
                if (appLanguageTag != AppLanguage.ENG.languageTag) {
                    AppEnvSwitcher.getInstance().setEngLanguageEnabled(false)
                }
                if (AppEnvSwitcher.getInstance().isDebugLanguageEnabled() || AppEnvSwitcher.getInstance()
                        .isEngLanguageEnabled()
                ) {
                } else {
                    AppEnvSwitcher.getInstance()
                        .setLanguageOverride("")
                }

                // Runs on every language change, whether or not an activity was recreated.
                BusinessInitHelper.reinitialize()
            }
        }

    /**
     * Acts in debug builds only. If the given activity's class is exactly DebugActivity, that
     * activity is finished and any recorded SplashActivity is recreated. A missing class or any
     * other exception is logged instead of thrown.
     */
    private fun closeDebugActivity(topActivityTemp: Activity?) {
        if (!DebugConfig.isDebug()) {
            return
        }
        //非debug环境不执行
        try {
            val debugClass = Class.forName("e.books.reading.apps.worlddebug.DebugActivity")
            if (topActivityTemp?.javaClass == debugClass) {
                topActivityTemp?.finish()
                val splash = ActivityRecordManager.getInstance()
                    .findActivityByName("SplashActivity")
                splash?.recreate()
            }
        } catch (exception: Exception) {
            Logger2.w(
                TAG,
                "[closeDebugActivityWithLangChange]close debugActivity error,e = $exception"
            )
        }
    }
}
