package com.fenrivel.novel.advert.vipsubscribeapi

import android.app.Activity
import com.bytedance.news.common.service.manager.IService

/** The renewal popup of a cancelled VIP subscription, checked when the main tabs change. */
interface IRenewalPopupAction : IService {
    fun registerTabChangeListener()

    fun tryShowRenewalPopupWithService(activity: Activity, currentTab: Int)
}
