/*
 * Initialises the social feature by fetching its ISocial implementation from ServiceLocator and
 * calling init on it.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.social.ISocial
import service.ServiceLocator

class SocialInitializer : AbsInitTask(){
    override fun doInitialize(application: Application) {
        ServiceLocator.getService(ISocial::class.java).init()
    }
}
