/*
 * Declares the styling hooks an update dialog reads, as an IService contract.
 */
package com.fenrivel.novel.update

import android.content.Context

import com.bytedance.news.common.service.manager.IService

import popmanager.PopSubManager

interface IUpdateConfig: IService {
    fun getBgColor(context: Context): Int

    fun getUpgradeTextColor(context: Context): Int

    fun shouldShowTopUpdateBg(): Boolean

    /**
     * Optional hook whose default body does nothing.
     */
    fun taskDone(time: Long, popSubManager: PopSubManager) {}

    companion object
}
