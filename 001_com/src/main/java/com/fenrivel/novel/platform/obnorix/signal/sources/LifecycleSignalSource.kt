/*
 * One lifecycle callback, registered in attach, counts the started activities in `started`;
 * FOREGROUND goes out on the step from 0 to 1 and BACKGROUND on the step from 1 to 0.
 */
package com.fenrivel.novel.platform.obnorix.signal.sources

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.obnorix.TriggerSignal
import com.fenrivel.baselib.base.BaseApplication
import pipeline.SignalPipeline

/** Emits foreground when the app's first activity starts and background when its last one stops. */
class LifecycleSignalSource : SignalPipeline.Source {
    private var started = 0

    override fun attach(sink: (TriggerSignal) -> Unit) {
        BaseApplication.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // The post-increment compares the old value. When A opens B, B starts (1 to 2)
                // before A stops (2 to 1), so no signal is sent.
                if (started++ == 0) sink(TriggerSignal(TriggerSignal.Kind.FOREGROUND))
            }

            override fun onActivityStopped(activity: Activity) {
                // The guard keeps a stop whose start was never counted, as when an activity
                // started before attach, from taking the count below zero.
                if (started > 0 && --started == 0) sink(TriggerSignal(TriggerSignal.Kind.BACKGROUND))
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }
}
