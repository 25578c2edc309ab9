package com.fenrivel.novel.desktopwidget.service

import widget.AppWidget
import com.bytedance.news.common.service.manager.IService

/**
 * Service through which callers obtain the gold coin desktop widget.
 */
interface IGoldCoinWidgetService : IService {
    val goldCoinWidget: AppWidget

    companion object
}
