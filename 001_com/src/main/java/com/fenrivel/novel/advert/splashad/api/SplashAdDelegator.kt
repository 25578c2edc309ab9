package com.fenrivel.novel.advert.splashad.api

import android.app.Activity
import sharetools.IShareTools

/**
 * Entry to the splash ad module, as other modules see it: keeps the share tools that the app hands it.
 */
object SplashAdDelegator {
    @Volatile
    var shareTools: IShareTools? = null
        private set

    fun injectShareTools(tools: IShareTools) {
        shareTools = tools
    }

    /** Whether the activity is the splash ad shown when the app returns from the background. */
    fun isHotStartSplashAdActivity(activity: Activity): Boolean = activity::class.java.simpleName == "HotStartSplashAdActivity"
}
