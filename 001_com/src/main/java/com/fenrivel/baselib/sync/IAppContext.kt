package com.fenrivel.baselib.sync

import android.content.Context
import com.fenrivel.baselib.base.BaseApplication

/**
 * The application and its base context, set once when the application attaches.
 */
interface IAppContext {
    var application: BaseApplication
    var baseContext: Context
}
