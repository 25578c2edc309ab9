package com.fenrivel.novel.desktopwidget.service

import widgetbase.AppWidget
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * Service through which callers obtain the gold coin desktop widget.
 */
interface IGoldCoinWidgetService : IService {
    val goldCoinWidget: AppWidget

    companion object {
        /** Null while no gold-coin module is in the app. */
        fun getInstance(): IGoldCoinWidgetService? = ServiceManager.getService(IGoldCoinWidgetService::class.java)
    }
}
