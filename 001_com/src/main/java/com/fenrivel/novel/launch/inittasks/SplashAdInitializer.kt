/*
 * Hands the splash ad module a SplashAdShareTools instance through SplashAdDelegator when this
 * launch task runs.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.advert.splashad.api.SplashAdDelegator
import sharetools.IShareTools

class SplashAdInitializer : AbsInitTask() {
    
    override fun doInitialize(application: Application) {
        SplashAdDelegator.injectShareTools(SplashAdShareTools())
    }

    companion object {

    }

    private class SplashAdShareTools : IShareTools {


    }

}
