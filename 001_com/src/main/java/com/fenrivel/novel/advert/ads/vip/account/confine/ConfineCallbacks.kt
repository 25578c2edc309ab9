package com.fenrivel.novel.advert.ads.vip.account.confine

import android.app.Activity
import io.reactivex.Completable
import lifecycle.AppLifecycleHolder

/** A kick-out that came while the app was in the background: logs out when the app comes back. */
internal class BackgroundLogoutCallback(
    private val service: VipAccountConfineService,
    private val logoutFunc: () -> Completable,
    private val protocolType: Int,
) : AppLifecycleHolder.AppLifecycleCallback {
    override fun onEnterForeground() = service.tryLogout(logoutFunc, protocolType)
}

/** A kick-out that came while the player was in front: logs out once an activity other than the player resumes. */
internal class PlayerExitListener(
    private val service: VipAccountConfineService,
    private val logoutFunc: () -> Completable,
    private val protocolType: Int,
) : AppLifecycleHolder.ActivityLifecycleCallback {
    override fun onActivityResumed(activity: Activity) {
        if (!service.isInPlayerPage()) service.tryLogout(logoutFunc, protocolType)
    }
}

/** The logout is done but no activity was there: shows the dialog over the next activity that resumes. */
internal class ShowLogoutCallback(
    private val service: VipAccountConfineService,
    private val protocolType: Int,
) : AppLifecycleHolder.ActivityLifecycleCallback {
    override fun onActivityResumed(activity: Activity) {
        AppLifecycleHolder.get().unregisterActivityCallback(this)
        service.showDialogInner(activity, protocolType)
    }
}
