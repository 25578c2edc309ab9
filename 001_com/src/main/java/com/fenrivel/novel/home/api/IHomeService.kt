package com.fenrivel.novel.home.api

import android.app.Activity
import com.bytedance.news.common.service.manager.IService

/**
 * The home page's services to the rest of the app.
 */
interface IHomeService : IService {
    /** Opens the app's page in Google Play. */
    fun openGooglePlay(activity: Activity)

    /** Starts reporting launches from the background. */
    fun addHotLaunchReporter()
}
