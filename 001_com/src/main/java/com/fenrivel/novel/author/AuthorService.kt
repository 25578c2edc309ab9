/*
 * Supplies WebView request interception for the author module by passing each view and URL
 * straight to WebResourceHelper and returning its response.
 */
package com.fenrivel.novel.author

import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.fenrivel.novel.home.api.author.IAuthorService
import webresource.WebResourceHelper

class AuthorService : IAuthorService {
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? =
        WebResourceHelper.interceptRequest(view, url)
}
