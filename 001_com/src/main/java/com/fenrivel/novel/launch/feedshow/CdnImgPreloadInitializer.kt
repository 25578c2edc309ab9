/*
 * Feed-show startup task that calls CdnHelper.preload() unconditionally and does not use the
 * application argument.
 */
package com.fenrivel.novel.launch.feedshow

import android.app.Application
import cdn.CdnHelper
import com.fenrivel.baselib.sync.basetask.AbsFeedShowTask

class CdnImgPreloadInitializer : AbsFeedShowTask() {
    override fun doInitialize(application: Application) {
        CdnHelper.preload()
    }
}
