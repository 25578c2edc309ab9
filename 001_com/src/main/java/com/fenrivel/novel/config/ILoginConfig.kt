/*
 * Declares login prompt settings: tab string resource ids, and a styled hint built from a context,
 * a source and an optional book id.
 */
package com.fenrivel.novel.config

import android.content.Context
import android.text.SpannableString
import com.bytedance.news.common.service.manager.IService

/**
 * 登录弹窗配置
 */
interface ILoginConfig : IService {

    fun getMainTabStrId(): Int
    fun getLibraryTabStrId(): Int

    fun getLoginHint(context: Context, source: String, bookId: Int?): SpannableString


    companion object
}
