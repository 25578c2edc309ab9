/*
 * Feed-show startup task that runs AdsInitTask on BackgroundExecutor, but only when AdsInitHelper
 * reports that a delayed init is needed.
 */
package com.fenrivel.novel.launch.feedshow

import android.app.Application
import app.network.response.BackgroundExecutor
import com.fenrivel.baselib.sync.basetask.AbsFeedShowTask
import com.fenrivel.novel.launch.helper.AdsInitHelper

class AdsInitializer : AbsFeedShowTask() {
    override fun shouldIgnore(): Boolean? {
        // Inverted, so the task is skipped (true) when checkNeedInitDelay() is false.
        val need = AdsInitHelper.checkNeedInitDelay()
        return !need
    }

    override fun doInitialize(application: Application) {
        BackgroundExecutor.execute(AdsInitTask(application))
    }
}
