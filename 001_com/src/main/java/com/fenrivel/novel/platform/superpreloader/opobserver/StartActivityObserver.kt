/*
 * Passes activity-start events from the preload base observer to a lifecycle listener: each start
 * is logged with the activity class name, then the name and intent go to onSchemeNavigate.
 */
package com.fenrivel.novel.platform.superpreloader.opobserver

import android.content.Intent
import talvetix.lifecycle.TalveTixLifecycleListener
import com.fenrivel.novel.superpreload.time.BaseStartActivityObserver
import app.network.response.Logger2

internal class StartActivityObserver(
    val appPreloadNodeCallback: TalveTixLifecycleListener
) : BaseStartActivityObserver() {


    override fun onStartActivity(activityClassName: String, intent: Intent) {
        Logger2.info("SuperPreload-App", ">>>> receive StartActivity:$activityClassName")
        appPreloadNodeCallback.onSchemeNavigate(activityClassName, intent)
    }


}
