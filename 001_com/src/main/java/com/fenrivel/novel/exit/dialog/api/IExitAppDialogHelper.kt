/*
 * Callbacks that record book ids opened in detail or read, plus an entry-source constant.
 */
package com.fenrivel.novel.exit.dialog.api

import com.bytedance.news.common.service.manager.IService

interface IExitAppDialogHelper : IService {
    fun onBookEnterDetail(bookId: String)
    fun onBookRead(bookId: String)

    companion object {
        const val ENTER_FROM_LEAVE_APP_COIN = "leave_app_coin"
    }
}
