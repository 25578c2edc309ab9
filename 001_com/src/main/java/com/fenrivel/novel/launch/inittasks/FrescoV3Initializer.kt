/*
 * Runs the same Fresco setup as FrescoV2Initializer with the flag inverted: shouldIgnore is true
 * while ColdStartOptV462Model is disabled, so for one flag value only one of the pair reports
 * false.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.settings.v462.ColdStartOptV462Model
import app.fresco.init.FrescoInitializer

class FrescoV3Initializer : AbsInitTask() {

    override fun shouldIgnore(): Boolean? =
        !ColdStartOptV462Model.isEnabled()

    override fun doInitialize(application: Application) {
        FrescoInitializer.initWithLock(application)
    }
}
