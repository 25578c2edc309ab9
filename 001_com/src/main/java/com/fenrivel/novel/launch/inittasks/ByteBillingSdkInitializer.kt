/*
 * Initializes the billing SDK at startup, or defers it by 15 seconds when the cold-start
 * optimization is on and the IUg fragment is not showing. Either path goes through initBillingSdk,
 * which binds PrivacyNavigator as the privacy handler before calling the VipSubscribeFacade
 * implementation. The facade gets the BackgroundExecutor looper and the Application.
 * PrivacyNavigator opens the privacy policy and terms-of-service URLs from AppConfigManager.
 */
package com.fenrivel.novel.launch.inittasks

import app.activity.ActivityStateListener
import app.network.response.BackgroundExecutor
import app.network.response.Logger2
import app.network.response.BackgroundExecutor as ThreadUtils
import android.app.Activity
import android.app.Application
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.baselib.sync.AppContextDelegator
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.advert.vipsubscribeapi.VipSubscribeDelegator
import com.fenrivel.novel.advert.vipsubscribeapi.VipSubscribeFacade
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.navigator.api.IAppNavigator
import com.fenrivel.novel.ssconfig.settings.v516.ColdStartOptimizeV520Model
import servicelocator.ServiceLocator
import config.AppConfigManager

class ByteBillingSdkInitializer : AbsInitTask() {

    override fun shouldIgnore(): Boolean {
        // Deferral needs both conditions: optimization enabled and the IUg fragment not currently
        // showing.
        val needDelayInit = ColdStartOptimizeV520Model.isOptimizeEnabled() && !ServiceLocator.get(IUg::class.java).ugFragment.isShowing()
        // Each call that takes this branch posts another delayed initialization.
        if (needDelayInit) {
            // Startup init is skipped; the SDK is initialized 15 seconds later instead
            ThreadUtils.postDelayed({
                try {
                    initBillingSdk(AppContextDelegator.getApplication())
                } catch (t: Throwable) {
                    Logger2.e("ByteBillingSdkInitializer", "ByteBillingSdkInitializer.doInitialize: 41 ", t)
                }
            }, 15000)
        }

        // Returning true marks the startup task as ignored, which leaves the delayed runnable as
        // the only initialization.
        return needDelayInit
    }


    companion object {}

    override fun doInitialize(application: Application) {
        // Throwables are caught and logged so a billing SDK failure does not propagate out of the
        // startup task.
        try {
            initBillingSdk(application)
        } catch (t: Throwable) {
            Logger2.e("ByteBillingSdkInitializer", "ByteBillingSdkInitializer.doInitialize: 41 ", t)
        }
    }

    fun initBillingSdk(application: Application) {
        Logger2.d("ByteBillingSdkInitializer", "ByteBillingSdkInitializer.initSdk: 46 ")
        // The privacy handler is bound before the SDK is initialized, so it is already in place
        // when initialization starts.
        VipSubscribeDelegator.bindPrivacyOperation(PrivacyNavigator())
        // If no VipSubscribeFacade implementation is found, the safe call skips initialization
        // without an error.
        impl(VipSubscribeFacade::class)?.initBillingSdk(BackgroundExecutor.get().looper, application)
    }

    class PrivacyNavigator : ActivityStateListener {
        override fun openPrivacyPolicy(context: Activity) {
            IAppNavigator.getInstance().openUrl(context, AppConfigManager.getConfig().getUrlConfig().getPrivacyPolicyUrl())
        }

        override fun openTermsOfService(context: Activity) {
            IAppNavigator.getInstance().openUrl(context, AppConfigManager.getConfig().getUrlConfig().getTermsOfServiceUrl())
        }

    }
}
