/*
 * Hands this package the Application from BaseApplication.getApplication().
 */
package com.fenrivel.novel.update

import android.app.Application
import com.fenrivel.baselib.base.BaseApplication

internal object AppGlobals {
    fun application(): Application = BaseApplication.getApplication()
}
