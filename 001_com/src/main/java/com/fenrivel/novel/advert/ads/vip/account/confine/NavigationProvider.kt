package com.fenrivel.novel.advert.ads.vip.account.confine

import android.app.Activity
import com.fenrivel.novel.pages.main.MainFragmentActivity

/** Where the kick-out dialog's confirm leads: the main screen on the account's tab, for a new sign-in. */
internal object NavigationProvider {
    class Navigator(private val activity: Activity) {
        fun goAccountPage(tabName: String, trigger: String) {
            activity.startActivity(
                MainFragmentActivity.TabIntentFactory().createTabIntent(activity, tabName).putExtra("enter_from", trigger)
            )
        }
    }

    fun getService(activity: Activity) = Navigator(activity)
}

/** The main-screen tabs that the kick-out leads to. */
internal object PreloadInitTabKey {
    const val PRELOAD_TAB_HOME_BOOK_SHELF = "bookshelf"
}

internal const val TRIGGER_ACCOUNT_FROM_LOGOUT = "vip_kick_out"
