package com.fenrivel.novel.hybrid

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.baselib.report.PageRecorder

/** The hybrid (Lynx) host: opens a hybrid page's URL. */
interface IAppHostService : IService {
    fun openUrl(context: Context, url: String, pageRecorder: PageRecorder?)
}
