/*
 * Declares the widget manager contract that callers reach through one shared instance. It covers
 * checking whether a widget type was added, the first-cold-start flag, refresh notifications, the
 * add-widget guide dialog and its frequency, and pushing single-book progress.
 */
package com.fenrivel.novel.base

import android.app.Activity
import app.network.response.DisplayHelper
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.desktopwidget.WidgetScene
import progress.BookProgress
import widget.GuideConfig
import widgettype.WidgetType

interface IAppWidgetMgr: IService {

    companion object {
        /**
         * Looked up once when the companion initializes; the !! throws if ServiceManager returns
         * no implementation, so every access fails in that case. The JvmName keeps this property's
         * getter from clashing with getService() below on the JVM.
         */
        @get:JvmName("serviceInstance")
        val service: IAppWidgetMgr = ServiceManager.getService(IAppWidgetMgr::class.java)!!

        fun getService() = service

        fun getInstance() = service
    }

    /**
     * 某个类型的小视窗是否有被添加
     * @param type
     */
    fun isWidgetExist(type: WidgetType): Boolean

    /**
     * 首次冷启动
     */
    fun setFirstColdStart(isFirst: Boolean)

    fun isFirstColdStart(): Boolean

    fun notifySingleWidget()
    fun notifyBookShelfWidget()
    fun notifyVideoWatchWidget(imInWatching: Boolean)
    fun notifyAllWidget()

    /**
     * 弹起添加小部件提示弹窗
     *
     * @param activity 宿主
     * @param scene 场景字段
     * @param isLargeScreen 是否是大屏设备
     * @param source 谁触发的添加小视窗
     */
    fun tryShowAddWidgetGuideDialog(
        activity: Activity, guideConfig: GuideConfig,
        scene: WidgetScene = WidgetScene.DEFAULT,
        isLargeScreen: Boolean = DisplayHelper.isLargeScreen(activity),
        source: String? = null,
    )

    /**
     * 清空引导频率
     * @param guideConfig
     */
    fun clearGuideFrequency(guideConfig: GuideConfig)

    /**
     * 更新单本书进度
     */
    fun updateSingleBookProgress(bookProgress: BookProgress)
}
