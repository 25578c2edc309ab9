/*
 * Reacts to a verified session by refreshing app shortcuts when the profile changed. It then
 * announces the profile update both as a local broadcast and as a web view event on the message
 * bus.
 */
package com.fenrivel.novel.user

import android.content.Intent
import app.broadcast.BroadcastHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.messagebus.BusProvider
import com.fenrivel.novel.hybrid.webview.WebViewEvent
import com.fenrivel.novel.main.api.IMainService
import app.login.LoginVerifyCallback

class UserProfileUpdateListener : LoginVerifyCallback {
    override fun onSessionVerified(isLoggedIn: Boolean?, isProfileUpdate: Boolean?, isShowContentPref: Boolean?, isNeedContentLabel: Boolean?, isSettingRefConflict: Boolean?, isContentPrefChanged: Boolean?, isNewUser: Boolean, isShowVipGuide: Boolean, isShowShortPlay: Boolean?, isFirstTimeEnterContentPref: Boolean) {
        // A null isProfileUpdate counts as no change. The broadcast and bus event below are sent
        // on every call either way.
        if (isProfileUpdate == true) {
            ServiceManager.getService(IMainService::class.java)?.addShortcuts()
        }
        BroadcastHelper.genderConfigBroadcaster.sendLocalBroadcast(Intent("action_user_profile_update"))
        BusProvider.post(WebViewEvent("userProfileUpdate"))
    }

}
