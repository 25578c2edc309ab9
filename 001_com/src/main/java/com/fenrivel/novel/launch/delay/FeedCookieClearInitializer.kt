/*
 * Startup delay task that clears the feed cookies through FeedCookieManager.
 */
package com.fenrivel.novel.launch.delay

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsDelayTask
import startup.FeedCookieManager

class FeedCookieClearInitializer : AbsDelayTask() {

    override fun doInitialize(application: Application) {
        // Skips the clear when the manager already reports the cookies as cleared.
        if (!FeedCookieManager.isCookieCleared()) {
            FeedCookieManager.clearCookie()
        }
    }

}
