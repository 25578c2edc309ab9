package com.fenrivel.novel.advert.ads.api

import android.app.Activity
import android.content.Context
import avatar.AvatarShareInfo
import com.bytedance.news.common.service.manager.IService

/** Asks a popup's owner to show again. */
interface AvatarShowProxy {
    fun onShowRequest()
}

/** The avatar frames: the user's experiment key, the share dialog, and the popups that wait for it. */
interface IAvatarBorderService : IService {
    fun getAvatarBorderKey(context: Context?): String?

    fun registerShowProxy(proxy: AvatarShowProxy)

    fun showShareDialog(activity: Activity, info: AvatarShareInfo, onShow: () -> Unit)
}
