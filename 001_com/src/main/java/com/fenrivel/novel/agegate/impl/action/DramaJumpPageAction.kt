/*
 * Routes a BaseActivity onward after the age gate. It either closes the activity when the
 * cold-boot state asks for that, or opens the main page with a schema and entry source taken from
 * that state. Other activity types are ignored.
 */
package com.fenrivel.novel.agegate.impl.action

import launch.BaseActivity
import ioscheduler.IoScheduler
import mainthread.MainScheduler as SchedulerProvider
import android.app.Activity
import com.fenrivel.novel.agegate.api.action.IJumpPageAction
import com.fenrivel.novel.feature.coldboot.IUg
import io.reactivex.Observable
import locator.ServiceLocator2
import splashconfig.isSplashScreenEnable
import java.util.concurrent.TimeUnit

class DramaJumpPageAction : IJumpPageAction {
    override fun jumpPage(activity: Activity) {
        if (activity is BaseActivity) {
            if (
                ServiceLocator2.getService(IUg::class).getColdBootState()
                    .needFinishActivity(activity)
            ) {
                // The finish waits 500 ms on the IO scheduler, then runs on the main thread. The
                // error handler also finishes, so the activity closes either way, and openMainPage
                // is skipped.
                Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(IoScheduler.scheduler())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe({
                        activity.finish()
                    }, {
                        activity.finish()
                    })
                return
            }
            val coldBootState = ServiceLocator2.getService(IUg::class).getColdBootState()
            val splashScreenEnable = isSplashScreenEnable()
            // "drama" is passed on a first launch or when the splash screen is enabled; otherwise
            // null.
            var firstLaunchSchema = if (coldBootState.isFirstLaunch() || splashScreenEnable) {
                "drama"
            } else {
                null
            }
            // Uses getEnterFrom() when non-null. Otherwise it falls back to getLaunchEnterFrom()
            // only if a launch source or extra exists, and an empty fallback becomes null. The
            // takeIf applies only to the fallback, so an empty getEnterFrom() is passed through.
            var firstLaunchEnterFrom =
                coldBootState.getEnterFrom()
                    ?: with(coldBootState) {
                        if (this.hasLaunchSource() || this.hasLaunchExtra()) {
                            this
                        } else {
                            null
                        }
                    }?.getLaunchEnterFrom()
                        ?.takeIf { !it.isNullOrEmpty() }
            activity.openMainPage(
                true,
                schema = firstLaunchSchema,
                enterFrom = firstLaunchEnterFrom
            )
        }
    }
}
