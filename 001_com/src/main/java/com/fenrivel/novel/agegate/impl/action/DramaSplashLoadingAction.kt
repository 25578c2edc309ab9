/*
 * Ends the splash stage for a BaseActivity. When the age gate has been shown it calls onAppInitEnd
 * and prepares full screen; otherwise it finishes the splash. Either way it then reports the age
 * gate, shows tab info for LoadScene.Splash and reports "load_talvetix" with
 * SsConfigManager.isAbInitialized().
 */
package com.fenrivel.novel.agegate.impl.action

import launch.BaseActivity
import preload.LoadScene
import android.app.Activity
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.agegate.api.action.ISplashLoadingAction
import com.fenrivel.novel.agegate.impl.AgeGateDialogHelper
import com.fenrivel.novel.feature.talvetix.ITalveTix
import com.fenrivel.novel.ssconfig.SsConfigManager
import locator.ServiceLocator2
import report.ReportHelper

class DramaSplashLoadingAction : ISplashLoadingAction {

    override fun startLoading(activity: Activity) {
        if (activity is BaseActivity) {
            // A missing service counts as not shown, so the splash is finished.
            if (ServiceManager.getService(IAgeGateService::class.java)
                    ?.isAgeGateShown() == true
            ) {
                AgeGateDialogHelper.inst.onAppInitEnd()
                activity.prepareFullScreen(true)

            } else {
                activity.finishSplash()
            }
            ServiceManager.getService(IAgeGateService::class.java)?.getAgeGateReporter()
                ?.reportAgeGate()

            ServiceLocator2.getService(ITalveTix::class).getTabInfo()?.show(LoadScene.Splash)


            ReportHelper.report(
                "load_talvetix", SsConfigManager.isAbInitialized()
            )

        }
    }

}
