package com.fenrivel.novel.navbar

import android.app.Activity
import android.app.Application
import android.os.Bundle
import lifecycle.ActivityLifecycleWatcher
import navbarcolor.NavigatorBarColor

/** Gives each page that opens the default navigation-bar colour, while the device has a virtual bar. */
class NavBarColorCallback(
    private val service: NavBarColorService,
    private val application: Application
) : ActivityLifecycleWatcher() {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (service.hasVirtualNavBar(this, activity, application)) {
            NavigatorBarColor.reset(activity)
        }
    }
}
