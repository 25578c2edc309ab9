/*
 * Declares the service that shows the update dialog built from a NotificationInfo config.
 */
package com.fenrivel.novel.home.api

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.rpc.model.NotificationInfo

/**
 * Shows the server's update popup.
 */
interface IUpdateService : IService {
    /**
     * onDialogShow is the caller's hook for when the dialog appears.
     */
    fun showUpdateDialog(context: Context, config: NotificationInfo, onDialogShow: () -> Unit)
}
