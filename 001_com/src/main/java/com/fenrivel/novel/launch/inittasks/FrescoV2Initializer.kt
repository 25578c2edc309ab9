/*
 * Initializes Fresco through initWithLock as one half of a pair with FrescoV3Initializer: this
 * task's shouldIgnore is true exactly when ColdStartOptV462Model is enabled.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.settings.v462.ColdStartOptV462Model
import app.fresco.init.FrescoInitializer

class FrescoV2Initializer : AbsInitTask() {

    override fun shouldIgnore(): Boolean? =
        ColdStartOptV462Model.isEnabled()

    override fun doInitialize(application: Application) {
        FrescoInitializer.initWithLock(application)
    }
}
