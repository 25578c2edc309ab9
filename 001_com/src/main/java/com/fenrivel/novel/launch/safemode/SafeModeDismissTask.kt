/*
 * Runnable posted by SafeModeActivity's clear-data click: dismisses its current dialog, if any,
 * then resets popups.
 */
package com.fenrivel.novel.launch.safemode

import popup.PopSubManagerImpl
import com.fenrivel.baselib.sync.AppContextDelegator

/**
 * 安全模式关闭任务
 */
class SafeModeDismissTask(private val activity: SafeModeActivity) : Runnable {

    override fun run() {
        activity.dialog?.dismiss()

        PopSubManagerImpl.resetPopups(AppContextDelegator.getApplication(), true)
    }

}
