package com.fenrivel.novel.preload.api

import android.app.Application
import android.content.Context
import com.bytedance.news.common.service.manager.IService

/** The business preloads that run at the book mall's launch stages. */
interface IBusinessPreloadManager : IService {
    fun onAppLaunch(app: Application)

    fun onTalveTixCoverDraw()

    fun onTalveTixFirstFramePreShow(context: Context, isPreShow: Boolean)
}
