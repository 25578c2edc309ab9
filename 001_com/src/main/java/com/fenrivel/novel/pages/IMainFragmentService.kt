package com.fenrivel.novel.pages

import com.bytedance.news.common.service.manager.IService

/**
 * The main screen, as other modules ask about it.
 */
interface IMainFragmentService : IService {
    fun getMainActivityClass(): Class<*>

    fun isMainPage(activity: android.app.Activity): Boolean = getMainActivityClass().isInstance(activity)

    fun isMainActivity(activity: android.app.Activity?): Boolean = activity != null && isMainPage(activity)

    fun registerTabChangeListener(listener: hometab.TabChangeListener) =
        com.fenrivel.novel.pages.main.MainFragmentActivity.addTabChangeListener(listener)

    fun removeTabChangeListener(listener: hometab.TabChangeListener) =
        com.fenrivel.novel.pages.main.MainFragmentActivity.removeTabChangeListener(listener)

    /** The tab that the main screen shows, empty for any other screen. */
    fun getHomeCurTabName(current: android.app.Activity?): String = ""
}
