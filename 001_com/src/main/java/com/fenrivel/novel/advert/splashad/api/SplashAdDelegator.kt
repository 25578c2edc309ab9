package com.fenrivel.novel.advert.splashad.api

import android.app.Activity

/** The splash ad as other modules see it. */
object SplashAdDelegator {
    /** Whether the activity is the splash ad shown when the app returns from the background. */
    fun isHotStartSplashAdActivity(activity: Activity): Boolean = activity::class.java.simpleName == "HotStartSplashAdActivity"
}
