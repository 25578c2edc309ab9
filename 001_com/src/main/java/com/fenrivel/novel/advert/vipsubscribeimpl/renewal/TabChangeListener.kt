package com.fenrivel.novel.advert.vipsubscribeimpl.renewal

import app.config.ActivityStack

/** Checks the renewal popup on the top activity when the main tab changes. */
class TabChangeListener(private val action: RenewalPopupAction) : hometab.TabChangeListener {
    override fun onTabChange(lastIndex: Int, currentIndex: Int) {
        val activity = ActivityStack.topActivity() ?: return
        action.tryShowRenewalPopupWithService(activity, currentIndex)
    }
}
