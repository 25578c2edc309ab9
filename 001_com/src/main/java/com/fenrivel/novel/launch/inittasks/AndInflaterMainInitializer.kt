/*
 * Calls AndInflater.initMain only when the AndInflaterV390Model config has isMainEnabled set.
 * Unlike AndInflateInitializer, it does not check isEnabled first.
 */
package com.fenrivel.novel.launch.inittasks

import andinflater.AndInflater
import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.settings.AndInflaterV390Model

class AndInflaterMainInitializer : AbsInitTask() {

    override fun doInitialize(application: Application) {
        if(AndInflaterV390Model.getConfig().isMainEnabled()) {
            AndInflater.initMain(application)
        }
    }
}
