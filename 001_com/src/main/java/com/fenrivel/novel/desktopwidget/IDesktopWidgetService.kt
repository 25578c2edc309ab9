/*
 * Declares the widget service contract that other modules obtain through ServiceManager: the SDK
 * activity class, the single-book guide, widget lookups and audio schema building.
 */
package com.fenrivel.novel.desktopwidget

import android.app.Activity
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import widgetbase.AppWidget
import widgettype.WidgetType

interface IDesktopWidgetService : IService {

    companion object {
        /**
         * Resolved once, when the companion is first touched; getInstance then returns this cached
         * value, so the implementation has to be registered with ServiceManager before that first
         * access.
         */
        val service: IDesktopWidgetService = ServiceManager.getService(IDesktopWidgetService::class.java)

        fun getInstance(): IDesktopWidgetService = service
    }

    fun getAppSdkActivity(): Class<out Activity>

    // 尝试显示单本书widget
    fun tryShowSingleBookWidget()

    // 获取widget
    fun getAppWidget(type: WidgetType): AppWidget?

    // 根据类型获取widget
    fun getAppWidgetFromProvider(type: WidgetType): AppWidget?

    // 构建音频播放器schema
    fun buildAudioSchema(
        tab: String,
        genre: String,
        audioBizType: String,
        funBookId: String,
        funItemId: String,
        index: String?,
        nextFunItemId: String?,
        nextIndex: String?,
        className: String?,
        firstFunItemIndex: String?,
        firstFunItemId: String,
        enterChapter: Boolean
    ): String
}
