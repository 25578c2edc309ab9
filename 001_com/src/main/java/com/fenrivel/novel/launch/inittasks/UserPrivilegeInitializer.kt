/*
 * Sets up ad and user-privilege services in a fixed order: the ad unique id dispatcher, then the
 * privilege facade with a callback, then the new-user service's privilege hook, and finally, if
 * commercial strategy is enabled, the strategy loaded from its disk cache. Every service lookup is
 * null-safe, so a missing implementation just skips that step.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.advert.ads.api.INewUserService
import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcher
import com.fenrivel.novel.advert.userprivilegeapi.IUserPrivilegeFacade
import com.fenrivel.novel.launch.api.business.BusinessInitHelper
import com.fenrivel.novel.ssconfig.settings.v530.CommercialStrategyServerControlModel
import app.commercial.CommercialStrategyManager
import privilege.CollectionUtils2

/**
 * 用户等级服务初始化
 */
class UserPrivilegeInitializer : AbsInitTask() {

    /**
     * Answers the facade's shouldInit by deferring to BusinessInitHelper.isInitAllowed each time
     * it is asked.
     */
    private class PrivilegeInitCallback : CollectionUtils2 {
        override fun shouldInit(): Boolean {
            return BusinessInitHelper.isInitAllowed()
        }
    }

    override fun doInitialize(application: Application) {
        impl(AdUniqueIdDispatcher::class)?.init(application)

        impl(IUserPrivilegeFacade::class)?.init(
            BaseApplication.instanceLazy, PrivilegeInitCallback()
        )

        impl(INewUserService::class)?.onPrivilegeInit()

        if (isCommercialEnabled()) {
            CommercialStrategyManager.initFromDiskCache()
        }
    }

    fun isCommercialEnabled(): Boolean {
        // Any exception while reading the server config counts as enabled, so the disk cache still
        // loads when the settings cannot be read.
        return runCatching {
            CommercialStrategyServerControlModel.getConfig().isEnabled()
        }.getOrDefault(true)
    }
}
