/*
 * Fetches one config field at launch and stores it in BusinessInitHelper, which passes it to its
 * callbacks.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import app.network.response.Logger2
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.launch.api.business.BusinessInitHelper
import com.fenrivel.novel.rpc.model.GetConfigRequest
import com.fenrivel.novel.rpc.rpc.UserApiService
import ioscheduler.IoScheduler

/** Asks the server for the launch config (the gender-preference config) and hands it to its callbacks. */
class LaunchConfigInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        // requireFields limits the response to the gender-preference config.
        val request = GetConfigRequest().apply { requireFields = listOf("gender_prefer_config") }
        // The call runs on the IO scheduler. On success BusinessInitHelper keeps the data, so
        // callbacks that register later still get it. A failure is only logged, and nothing here
        // retries.
        UserApiService.getConfig(request).subscribeOn(IoScheduler.io())
            .subscribe({ BusinessInitHelper.onLaunchConfigData(it.data) }, { Logger2.w("LaunchConfig", "getConfig failed: ${it.message}") })
    }
}
