/*
 * Feed-show startup task that passes the application to AotOptManager.init and never asks to be
 * skipped.
 */
package com.fenrivel.novel.launch.feedshow

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsFeedShowTask
import startup.AotOptManager

class AotOptInitializer : AbsFeedShowTask() {
    override fun doInitialize(application: Application) {
        AotOptManager.init(application)
    }
}
