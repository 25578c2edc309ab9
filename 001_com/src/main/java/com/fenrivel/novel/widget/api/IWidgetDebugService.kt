/*
 * Declares a service interface, registered through the IService marker, that groups widget debug
 * actions. It covers paired getter and setter flags for watch time and watch episode, guide and
 * manual-add dialogs, auto pin requests, the device blacklist, and clearing or reading stored
 * add-dialog data.
 */
package com.fenrivel.novel.widget.api

import android.content.Context

import com.bytedance.news.common.service.manager.IService

import widgetstyle.WidgetStyle

import widgettype.WidgetType

interface IWidgetDebugService : IService {

    fun getEnableWatchTime(): Boolean
    fun setEnableWatchTime(enable: Boolean)

    fun getEnableWatchEpisode(): Boolean
    fun setEnableWatchEpisode(enable: Boolean)

    fun showAddWidgetGuideDialog(widgetType: WidgetType, activity: Context, isSimpleGuide: Boolean)

    fun clearUserActionData()

    fun forceNotifyVideoWatchWidget()

    fun showManualAddWidgetDialog(widgetType: WidgetType, activity: Context)

    fun tryAutoPinWidget(widgetType: WidgetType)

    fun showAutoPinDeviceBlackList(): List<String>

    fun clearAddWidgetDialogSceneData()

    fun clearAddWidgetDialogGlobalData()

    fun clearAddWidgetDialogSkipLogData()

    fun getAddWidgetDialogSkipLogData(): String

    /**
     * scene defaults to null here. Kotlin forbids overriding implementations from declaring their
     * own default, so this default applies to every caller using this interface.
     */
    fun showAddWidgetGuideDialog(
        widgetType: WidgetType,
        activity: Context,
        forceShowDialog: Boolean,
        widgetStyle: WidgetStyle,
        piggyfaceAntiKitchen: Boolean,
        scene: String? = null
    )
}
