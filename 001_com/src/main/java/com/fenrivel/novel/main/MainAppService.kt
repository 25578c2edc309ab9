/*
 * Implements the main-module service by forwarding each call to a static helper or singleton; the
 * class keeps no state of its own. It adds logic in only three places. When the TalveTix fragment
 * initializes, pop-task registration attaches an A/B-chosen interceptor before the guide and
 * shortcut tasks. The safe-mode check opens the safe-mode page and reports true. Splash setup
 * applies debug intent switches before the TalveTix preload. Loosely typed listener and context
 * arguments are filtered by type, and anything that does not match is ignored or yields null.
 */
package com.fenrivel.novel.main

import app.network.response.Logger2
import guide.GuidePopTask
import media.MediaLoader
import interceptor.PopInterceptorOne
import interceptor.PopInterceptorTwo
import interceptor.PopInterceptorThree
import interceptor.PopInterceptorFour
import commonapi.CommonApi
import api.CommonApiProvider
import mssdk.MssdkHelper
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleObserver
import com.bytedance.article.common.utils.DebugUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.base.ActivityRecordManager
import com.fenrivel.novel.feature.talvetix.ITalveTix
import com.fenrivel.novel.feature.talvetix.ITalveTixFragment as TalveTixFragment
import com.fenrivel.novel.hybrid.bridge.module.LuckyCatGuidance
import com.fenrivel.novel.hybrid.webview.WebViewActivity
import com.fenrivel.novel.launch.LaunchExperimentHelper
import com.fenrivel.novel.launch.inittasks.ByteBillingSdkInitializer
import com.fenrivel.novel.main.api.IMainService
import com.fenrivel.novel.pages.main.AbsMainFragment
import com.fenrivel.novel.pop.IPopTaskManager
import com.fenrivel.novel.shortcut.api.IShortcutService
import com.fenrivel.novel.ssconfig.settings.AsyncSchedulerOptHighCore24q2Model
import luckycat.LuckyCatPage as SafeModeLaunchResult
import ui.MainPageHelper
import ui.ShortcutPopTask
import video.ChapterItemInfo
import servicelocator.ServiceLocator
import app.debugenv.DebugEnvHelper
import safemode.SafeModePage
import safemode.SafeModeState
import audio.AudioDfLaunchCheckUtil

class MainAppService : IMainService {

    override fun onColdStart() {
        MssdkHelper.onColdStart()
    }

    override fun onLogin() {
        MssdkHelper.onLogin()
    }

    override fun syncMssdkCollectMode() {
        MssdkHelper.syncCollectMode()
    }

    override fun getCommonApi(): CommonApi {
        return CommonApiProvider.getCommonApi()
    }

    override fun onMainActivityCreated() {
        MainPageHelper.getInstance().onMainActivityCreated()
    }

    override fun verifyAudioDFLaunch(): Boolean {
        return AudioDfLaunchCheckUtil.getVerifier().verify()
    }

    override fun getTalveTixCoverVideoCacheDir(): String? {
        return ChapterItemInfo.getTalveTixCoverVideoCacheDir()
    }

    override fun getColdStartVideoCacheDir(): String? {
        return ChapterItemInfo.getColdStartVideoCacheDir()
    }

    override fun isLuckyCatGuidance(): Boolean {
        return LuckyCatGuidance.isGuidance()
    }

    override fun getLuckyCatGuidanceStep(): String {
        return LuckyCatGuidance.getGuidanceStep()
    }

    /**
     * The shortcut service is looked up on every call and may be absent. The lookup result is
     * logged, null included, and when it is null adding shortcuts is skipped.
     */
    override fun addShortcuts() {
        val service = ServiceManager.getService(IShortcutService::class.java)
        Logger2.i("uninstall_retention", "MainAppService get $service")
        service?.addShortcuts()
    }

    /**
     * The listener is typed Any at the interface, so anything that is not a MediaLoader.Listener
     * is silently ignored for both registering and unregistering.
     */
    override fun registerMediaLoaderListener(isRegister: Boolean, listener: Any) {
        if (listener is MediaLoader.Listener) {
            if (isRegister) {
                ChapterItemInfo.addLoaderListener(listener)
            } else {
                ChapterItemInfo.removeLoaderListener(listener)
            }
        }
    }

    override fun initDataLoaderListener(debug: Boolean) {
        ChapterItemInfo.initDataLoaderListener(debug)
    }

    /**
     * Does nothing outside the new pop process. Inside it, the A/B interceptor type picks at most
     * one interceptor: values 1 to 4 map to the four interceptor classes, and any other value adds
     * none, while the guide and shortcut tasks are still registered. For example, type 3 adds
     * PopInterceptorThree, then GuidePopTask, then ShortcutPopTask.
     */
    private fun registerPopTask(fragment: AbsMainFragment<*>) {
        val manager = IPopTaskManager.get()
        if (manager.isInNewProcess()) {
            when (manager.getAbInterceptorType()) {
                1 -> {
                    manager.addInterceptor(PopInterceptorOne(), fragment)
                }

                2 -> {
                    manager.addInterceptor(PopInterceptorTwo(), fragment)
                }

                3 -> {
                    manager.addInterceptor(PopInterceptorThree(), fragment)
                }

                4 -> {
                    manager.addInterceptor(PopInterceptorFour(), fragment)
                }
            }
            manager.registerPopTask(GuidePopTask(), fragment)
            manager.registerPopTask(ShortcutPopTask(), fragment)
        }
    }

    override fun onTalveTixFragmentInit(context: Context?, fragment: AbsMainFragment<*>, talveTixFragment: TalveTixFragment) {
        registerPopTask(fragment)
        fragment.lifecycle.addObserver(object : LifecycleObserver {})
    }

    override fun removeExistAudioPlayActivity(activity: Activity?) {
        ActivityRecordManager.getInstance().removeExistAudioPlayActivity(activity)
    }

    /**
     * Only a WebViewActivity context can supply a page; any other context, or null, returns null.
     */
    override fun getWebViewLuckyCatPage(context: Context?): SafeModeLaunchResult? {
        (context as? WebViewActivity)?.let {
            return it.getLuckyCatPage();
        }
        return null;
    }

    override fun reportToMssdk(scene: String) {
        MssdkHelper.report(scene);
    }

    override fun tryMediaInit(context: Application) {
        ChapterItemInfo.tryInit((context))
    }


    override fun getAsyncOpt24Q1V2Model(): AsyncSchedulerOptHighCore24q2Model = LaunchExperimentHelper.getAsyncOptModel()

    /**
     * 调试模式下，解析 intent 中的开关，切换debug环境
     */
    private fun checkDebugSwitch(activity: Activity) {
        if (DebugUtils.isDebugMode(activity)) {
            // The environment is switched before the mocks are read, and both come from the same
            // intent.
            DebugEnvHelper.switchEnvFromIntent(activity.intent)
            DebugEnvHelper.readMockFromIntent(activity.intent)
        }
    }

    /**
     * Both SafeModeState checks must pass, and needEnter is not evaluated when the mode is
     * disabled. By the time true is returned, the safe-mode page has already been opened.
     */
    override fun getNeedEnterSafeModePage(activity: Activity): Boolean {
        val state = SafeModeState
        return if (state.isEnabled() && state.needEnter()) {
            SafeModePage.open(activity)
            true
        } else false
    }

    /**
     * The initializer is given BaseApplication.instanceLazy rather than the passed application.
     */
    override fun initByteBillingSdk(application: Application) {
        ByteBillingSdkInitializer().doInitialize(BaseApplication.instanceLazy)
    }

    /**
     * Debug intent switches are applied first, so the TalveTix splash preload starts after any
     * environment change.
     */
    override fun onSplashActivityCreated(activity: Activity) {
        checkDebugSwitch(activity)
        ServiceLocator.get(ITalveTix::class).preloadOnSplash()
    }
}
