package com.fenrivel.novel.agegate.api.action

import android.app.Activity
import com.bytedance.news.common.service.manager.IService

/** Ends the splash's waiting once the start-up dialogs are done. */
interface ISplashLoadingAction : IService {
    fun startLoading(activity: Activity)
}
