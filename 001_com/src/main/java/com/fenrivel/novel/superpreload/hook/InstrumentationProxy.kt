/*
 * On the first onHookInstall call, registers an activity lifecycle callback on the application
 * that builds and executes a StartActivityOperation from each created activity's class name and
 * intent.
 */
package com.fenrivel.novel.superpreload.hook

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.fragment.StartActivityOperation
import com.fenrivel.baselib.base.BaseApplication

/**
 * Watches activity starts once the preload SDK is set up and posts a StartActivityOperation for each.
 */
object InstrumentationProxy {
    /**
     * Set before registering, so later onHookInstall calls return early and no second callback
     * doubles each operation.
     */
    @Volatile
    private var installed = false

    fun onHookInstall() {
        if (installed) return
        installed = true
        BaseApplication.instance.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Runs on every creation, so a re-created activity posts again.
                StartActivityOperation(activity.javaClass.name, activity.intent).execute()
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
