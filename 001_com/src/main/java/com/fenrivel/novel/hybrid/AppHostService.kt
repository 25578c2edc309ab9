package com.fenrivel.novel.hybrid

import android.content.Context
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.navigator.api.IAppNavigator

/** The hybrid host: a hybrid page's URL opens through the app's navigator (Spark for Lynx pages). */
class AppHostService : IAppHostService {
    override fun openUrl(context: Context, url: String, pageRecorder: PageRecorder?) {
        IAppNavigator.getInstance().openUrl(context, url, pageRecorder)
    }
}
