/*
 * Implements ISafeModeService by forwarding: AAB delivery comes from AabDeliveryHolder, the page
 * check from SafeModeStore, shortcut removal from IShortcutService when registered, and entering
 * safe mode from SafeModeHelper. It keeps no state.
 */
package com.fenrivel.novel.launch.safemode

import android.app.Activity
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.launch.api.safemode.ISafeModeService
import com.fenrivel.novel.shortcut.api.IShortcutService
import aabholder.AabDeliveryHolder
import aab.AabDelivery
import safemodecore.SafeModeHelper
import safemodecore.SafeModeStore

/**
 * 安全模式服务实现
 */
class SafeModeService : ISafeModeService {
    /**
     * 获取AAB交付实例
     * @return AabDelivery实例
     */
    override fun getAabDelivery(): AabDelivery {
        return AabDeliveryHolder.getAabDelivery()
    }

    /**
     * 检查是否需要显示安全模式页面
     * @return true表示需要显示，false表示不需要
     */
    override fun getNeedEnterSafeModePage(): Boolean {
        // This is the same store query as SafeModeImpl.needInSafeMode, so both interfaces give the
        // same answer.
        return SafeModeStore.needInSafeMode()
    }

    /**
     * 移除应用快捷方式
     */
    override fun removeShortcuts() {
        (ServiceManager.getService(IShortcutService::class.java) as IShortcutService?)?.removeShortcuts()
    }

    /**
     * 进入安全模式
     * @param context 目标Activity
     */
    override fun enterSafeMode(context: Activity) {
        SafeModeHelper.enterSafeMode(context)
    }
}
