/*
 * Feed-show startup task that calls SafeModeFix.INSTANCE.fixSuccess() unconditionally and ignores
 * the application argument.
 */
package com.fenrivel.novel.launch.feedshow

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsFeedShowTask
import safemode.SafeModeFix

class SafeModeFixSuccessInitializer : AbsFeedShowTask() {

    override fun doInitialize(application: Application) {
        SafeModeFix.INSTANCE.fixSuccess()
    }
}
