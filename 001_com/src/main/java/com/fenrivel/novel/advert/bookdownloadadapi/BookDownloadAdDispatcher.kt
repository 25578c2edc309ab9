package com.fenrivel.novel.advert.bookdownloadadapi

import android.content.Context
import com.bytedance.news.common.service.manager.IService

/**
 * The ads shown around book downloads.
 */
interface BookDownloadAdDispatcher : IService {
    fun init(context: Context)
}
