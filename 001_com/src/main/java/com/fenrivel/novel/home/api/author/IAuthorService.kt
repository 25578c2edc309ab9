package com.fenrivel.novel.home.api.author

import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.news.common.service.manager.IService

/**
 * The author pages' WebView: which requests are served from the device.
 */
interface IAuthorService : IService {
    fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse?
}
