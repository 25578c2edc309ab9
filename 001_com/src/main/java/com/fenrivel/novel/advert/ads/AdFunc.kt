/*
 * Hands out ad-related service instances and returns null when the matching feature is off. The
 * coupon, new-user and vip-account getters look up their service unconditionally through the
 * getService helper. The audio ad, session monitor, offline reading and vip sense getters first
 * check a config switch or the user's state, and only then ask the service registry. Callers must
 * handle null from every getter, because each return type is nullable.
 */
package com.fenrivel.novel.advert.ads

import service.getService

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.advert.ads.api.IAdFreeCouponService
import com.fenrivel.novel.advert.ads.api.IAudioAdService
import com.fenrivel.novel.advert.ads.api.INewUserService
import com.fenrivel.novel.advert.ads.api.IReadOfflineService
import com.fenrivel.novel.advert.ads.api.IVipAccountConfineService
import com.fenrivel.novel.advert.ads.api.monitor.IAdMonitorService
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.advert.vipsubscribeapi.VipSubscribeDelegator
import com.fenrivel.novel.ssconfig.settings.AudioAdV474Model
import com.fenrivel.novel.ssconfig.settings.ReadOfflineV476Model
import com.fenrivel.novel.ssconfig.settings.v482.AdSessionMonitorModelV482

class AdFunc : IAdFunc {
    override fun getAdFreeCouponService(): IAdFreeCouponService? {
        return getService(IAdFreeCouponService::class)
    }

    override fun getReaderNewUserService(): INewUserService? {
        return getService(INewUserService::class)
    }

    override fun getVipAccountConfineService(): IVipAccountConfineService? {
        return getService(IVipAccountConfineService::class)
    }

    override fun getAudioAdService(): IAudioAdService? {
        // The audio ad config switch is read again on each call, so turning it off makes later
        // calls return null.
        return if (AudioAdV474Model.getConfig().enable) {
            ServiceManager.getService(IAudioAdService::class.java)
        } else null
    }

    override fun getMonitorService(): IAdMonitorService? {
        return if (AdSessionMonitorModelV482.getConfig().enable) {
            getService(IAdMonitorService::class)
        } else null
    }

    override fun getReadOfflineService(): IReadOfflineService? {
        // Offline reading needs both the vip subscribe feature and its own config switch; if
        // either is off, the result is null.
        return if (VipSubscribeDelegator.isEnable()) {
            if (ReadOfflineV476Model.getConfig().enable) {
                ServiceManager.getService(IReadOfflineService::class.java)
            } else null
        } else null
    }

    override fun getVipSenseService(): IVipSenseService? {
        // The result depends on whether the user holds a vip privilege at the moment of the call.
        if (UserPrivilegeDelegator.hasVipPrivilege()) {
            return getService(IVipSenseService::class)
        }
        return null
    }
}
