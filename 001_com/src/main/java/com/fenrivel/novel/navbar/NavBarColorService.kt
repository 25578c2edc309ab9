/*
 * Colors the navigation bar of activities and dialogs only when PopSubManager is enabled, and
 * otherwise every call returns early. init registers a NavBarColorCallback that gets this service
 * and the application. hasVirtualNavBar caches whether a navigation bar exists in hasNavBar and
 * unregisters the given callback once the answer is false.
 */
package com.fenrivel.novel.navbar

import android.app.Activity
import android.app.Application
import android.app.Dialog
import com.fenrivel.novel.navbar.api.INavBarColorService
import lifecycle.ActivityLifecycleWatcher
import app.network.response.BitnessChecker
import navbarcolor.NavigatorBarColor
import navbarconfig.PopSubManager

class NavBarColorService : INavBarColorService {
    /**
     * Three states: null means not yet known or the last check threw, while true or false is
     * cached for later calls.
     */
    private var hasNavBar: Boolean? = null

    override fun init(application: Application) {
        if (PopSubManager.isEnabled()) {
            application.registerActivityLifecycleCallbacks(NavBarColorCallback(this, application))
        }
    }

    override fun setNavigatorBarColorWithActivity(activity: Activity?, color: Int?) {
        activity ?: return
        if (!PopSubManager.isEnabled()) {
            return
        }
        // A null color resets the bar to its default, and any other value is applied as the color.
        if (color == null) {
            activity.let { NavigatorBarColor.reset(it) }
        } else {
            activity.let { NavigatorBarColor.setColor(it, color) }
        }
    }

    override fun setNavigatorBarColorWithDialog(dialog: Dialog, color: Int) {
        if (!PopSubManager.isEnabled()) {
            return
        }
        dialog.let { NavigatorBarColor.setDialogColor(it, color) }
    }

    internal fun hasVirtualNavBar(
        callback: ActivityLifecycleWatcher,
        activity: Activity?,
        application: Application
    ): Boolean {
        // Checks only once. If BitnessChecker throws, runCatching leaves the field null, this call
        // returns true and the next call tries again.
        if (hasNavBar == null) {
            runCatching {
                hasNavBar = BitnessChecker.hasNavBar(activity)
            }
        }
        // On false the given callback is removed from the application, so it stops getting
        // lifecycle events.
        if (hasNavBar == false) {
            application.unregisterActivityLifecycleCallbacks(callback)
            return false
        }
        // True covers both a detected bar and an unknown result.
        return true
    }

}
