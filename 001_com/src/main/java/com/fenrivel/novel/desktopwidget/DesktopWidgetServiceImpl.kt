/*
 * Implements the widget service by delegation. It hands out the SDK activity class, starts the
 * single-book guide flow and forwards audio schema building to UrlBuilder. Both widget lookups
 * cast IAppWidgetMgr.getInstance() to AppWidgetMgr, so they need that concrete class as the
 * registered manager.
 */
package com.fenrivel.novel.desktopwidget

import android.app.Activity
import app.widget.guide.AddWidgetGuideMgr
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.push.AppSdkActivity
import appservice.UrlBuilder
import widgettype.WidgetType
import widgetbase.AppWidget

class DesktopWidgetServiceImpl : IDesktopWidgetService {
    override fun getAppSdkActivity(): Class<out Activity> {
        return AppSdkActivity::class.java
    }

    override fun tryShowSingleBookWidget() {
        AddWidgetGuideMgr.getInstance().let {
            it.tryShowGuideAfterPopups(false)
        }
    }

    override fun getAppWidget(type: WidgetType): AppWidget? {
        // Returns placed widgets only, and may run init lazily with no initType.
        return (IAppWidgetMgr.getInstance() as AppWidgetMgr).getAppWidgetWhenExist(type)
    }

    override fun getAppWidgetFromProvider(type: WidgetType): AppWidget? {
        return (IAppWidgetMgr.getInstance() as AppWidgetMgr).getAppWidgetFromProvider(type)
    }

    override fun buildAudioSchema(
        tab: String,
        genre: String,
        relatedNovelBookId: String,
        id: String,
        name: String,
        chapterIndex: String?,
        nextChapterId: String?,
        nextChapterIndex: String?,
        enterBookId: String?,
        enterChapterIndex: String?,
        targetChapterId: String,
        autoNext: Boolean
    ): String {
        // Arguments are forwarded by position, so this order decides which value reaches each
        // UrlBuilder parameter, even though the parameter names differ from those in
        // IDesktopWidgetService.
        return UrlBuilder.buildAudioSchema(
            tab,
            genre,
            relatedNovelBookId,
            id,
            name,
            chapterIndex,
            nextChapterId,
            nextChapterIndex,
            enterBookId,
            enterChapterIndex,
            targetChapterId,
            autoNext
        )
    }
}
