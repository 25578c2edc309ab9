/*
 * Implements INavBarService by forwarding to a NavBarManager that init creates only when
 * NavBarHideV486Model is not disabled. Until then the field stays null and the safe calls do
 * nothing. Page-change, resize and mode calls first stop when the manager reports nav bar color as
 * disabled. With no manager that check does not stop them, because null is not equal to false.
 */
package com.fenrivel.novel.navbar

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Build
import android.view.View
import com.fenrivel.novel.navbar.api.INavBarService
import com.fenrivel.novel.ssconfig.settings.v486.NavBarHideV486Model
import navbarcore.NavBarManager
import navbarcore.NavBarUtils

class DramaNaviBarService : INavBarService {
    /**
     * Null until init runs and the setting allows it, and it stays null for the process when the
     * setting is disabled.
     */
    private var navBarManager: NavBarManager? = null

    override fun init(application: Application) {
        if (NavBarHideV486Model.isDisabled()) {
            return
        }
        // Created before init is called on it, so the other methods see a manager only after setup
        // has started.
        navBarManager = NavBarManager()
        navBarManager?.init(application)
    }

    override fun onNavBarPageChanged(activity: Activity) {
        if (navBarManager?.enableNavBarColor() == false) {
            return
        }
        navBarManager?.onPageChanged(activity)
    }

    override fun hideNavBar(activity: Activity) {
        navBarManager?.hide(activity)
    }

    override fun forbidResize(activity: Activity) {
        if (navBarManager?.enableNavBarColor() == false) {
            return
        }
        navBarManager?.let {
            // The legacy systemUiVisibility flags are set only below API 30, and forbidResize
            // still runs on every version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // 全屏沉浸并隐藏导航栏
                activity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
            it.forbidResize(activity)
        }
    }

    override fun setNavBarMode(activity: Activity, mode: Int) {
        if (navBarManager?.enableNavBarColor() == false) {
            return
        }
        // A second gate: even with nav bar color on, nothing changes unless the mode setting is
        // enabled.
        if (!NavBarHideV486Model.isModeEnabled()) {
            return
        }
        // With no manager the color check above does not return, so this static call still runs
        // when the mode setting is on, and only setMode is skipped.
        NavBarUtils.setNavBarMode(activity, mode)
        navBarManager?.setMode(activity, mode)
    }

    /**
     * Not part of INavBarService, so callers must reach it through this class, and it does nothing
     * when init created no manager.
     */
    fun beforeDialogShow(dialog: Dialog) {
        navBarManager?.attachToDialog(dialog)
    }
}
