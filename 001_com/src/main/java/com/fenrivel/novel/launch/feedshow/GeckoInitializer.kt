/*
 * Feed-show startup task that initializes GeckoManager with the application, skipped unless
 * GeckoInitDelayV454Model.config has isEnabled set.
 */
package com.fenrivel.novel.launch.feedshow

import android.app.Application
import gecko.GeckoManager
import com.fenrivel.baselib.sync.basetask.AbsFeedShowTask
import com.fenrivel.novel.ssconfig.settings.GeckoInitDelayV454Model

class GeckoInitializer : AbsFeedShowTask() {
    override fun shouldIgnore(): Boolean? {
        return !GeckoInitDelayV454Model.config.isEnabled
    }
    override fun doInitialize(application: Application) {
        GeckoManager.init(application);
    }
}
