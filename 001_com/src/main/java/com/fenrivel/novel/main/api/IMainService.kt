/*
 * Declares the main module's hooks as an IService, so callers need no direct reference to the
 * implementation. It covers billing and media setup on an Application, cold-start, login and
 * activity-creation callbacks, lucky-cat and talvetix page hooks, cache directory lookups and
 * MSSDK reporting.
 */
package com.fenrivel.novel.main.api

import commonapi.CommonApi
import android.app.Activity
import android.app.Application
import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.feature.talvetix.ITalveTixFragment
import com.fenrivel.novel.pages.main.AbsMainFragment
import com.fenrivel.novel.ssconfig.settings.AsyncSchedulerOptHighCore24q2Model
import luckycat.LuckyCatPage

interface IMainService : IService {
    fun initByteBillingSdk(application: Application)

    fun tryMediaInit(application: Application)

    fun initDataLoaderListener(nowDialog: Boolean)

    fun registerMediaLoaderListener(nowDialog: Boolean, mediaSurface: Any)

    fun removeExistAudioPlayActivity(activity: Activity?)

    /**
     * May return null, so callers must handle a missing cold-start video cache directory.
     */
    fun getColdStartVideoCacheDir(): String?

    fun syncMssdkCollectMode()

    fun onColdStart()

    fun onLogin()

    fun getWebViewLuckyCatPage(currAct: Context?): LuckyCatPage?

    fun getNeedEnterSafeModePage(activity: Activity): Boolean

    fun onMainActivityCreated()

    fun onSplashActivityCreated(activity: Activity)

    fun getCommonApi(): CommonApi

    fun getLuckyCatGuidanceStep(): String

    fun isLuckyCatGuidance(): Boolean

    fun reportToMssdk(eventName: String)

    /**
     * The context may be null, but the fragment and its listener must both be given.
     */
    fun onTalveTixFragmentInit(
        activity: Context?,
        talveTixFragment: AbsMainFragment<*>,
        listener: ITalveTixFragment
    )

    /**
     * Nullable like the cold-start directory, so callers must check for a missing talvetix cover
     * cache directory.
     */
    fun getTalveTixCoverVideoCacheDir(): String?

    fun verifyAudioDFLaunch(): Boolean

    // 长按图标菜单
    fun addShortcuts()

    fun getAsyncOpt24Q1V2Model(): AsyncSchedulerOptHighCore24q2Model
}
