package com.fenrivel.novel.advert.ads.vip.account.confine

import app.account.user.UserInfo
import com.fenrivel.novel.user.api.IAccountDelegate

/** The signed-in user, read as a property. */
internal val IAccountDelegate.userInfo: UserInfo get() = getUserInfo()
