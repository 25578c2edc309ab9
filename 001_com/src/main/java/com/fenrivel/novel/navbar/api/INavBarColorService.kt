/*
 * Declares the navigation-bar coloring service. In NavBarColorService a null activity is ignored
 * and a null color resets the bar.
 */
package com.fenrivel.novel.navbar.api

import android.app.Activity
import android.app.Application
import android.app.Dialog
import com.bytedance.news.common.service.manager.IService

interface INavBarColorService : IService {
    fun init(application: Application)

    fun setNavigatorBarColorWithActivity(activity: Activity?, color: Int?)

    fun setNavigatorBarColorWithDialog(dialog: Dialog, color: Int)
}
