package com.fenrivel.novel.navbar.api

import android.app.Activity
import android.app.Application

/**
 * The navigation bar of the app's pages: its colour follows the page, and a page may hide it or set its mode.
 */
interface INavBarService {
    fun init(application: Application)

    fun onNavBarPageChanged(activity: Activity)

    fun hideNavBar(activity: Activity)

    fun forbidResize(activity: Activity)

    fun setNavBarMode(activity: Activity, mode: Int)
}
