package com.fenrivel.novel.notifydialog.api

import android.content.Context
import com.bytedance.news.common.service.manager.IService

/** The server-driven popups of the home screen. */
interface INotifyDialogService : IService {
    fun init(context: Context, hasFocus: Boolean, currentTab: Int)

    /** Fetches the popups once per process. */
    fun checkNotifyDialog(context: Context?)

    fun clearLocalData()
}
