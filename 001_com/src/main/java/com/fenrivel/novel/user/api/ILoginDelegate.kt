package com.fenrivel.novel.user.api

import android.content.Context
import com.bytedance.news.common.service.manager.IService

/**
 * Opens the login page and tells the caller whether the user logged in there.
 */
interface ILoginDelegate : IService {
    fun login(context: Context, callback: ((Boolean) -> Unit)?)
}
