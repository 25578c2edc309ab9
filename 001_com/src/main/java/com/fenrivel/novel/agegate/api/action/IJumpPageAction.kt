package com.fenrivel.novel.agegate.api.action

import android.app.Activity
import com.bytedance.news.common.service.manager.IService

/** Leaves the splash for the main page once the age gate lets the user in. */
interface IJumpPageAction : IService {
    fun jumpPage(activity: Activity)
}
