/*
 * Adapts ISafeMode to safemodecore: each member forwards to SafeModeStore or SafeModeHelper and
 * keeps no state, so results reflect what those hold at call time.
 */
package com.fenrivel.novel.launch.safemode

import safemodecore.SafeModeHelper
import safemodecore.SafeModeStore
import app.priority.PriorityListener
import com.fenrivel.baselib.safemode.ISafeMode

/**
 * 安全模式实现
 */
class SafeModeImpl : ISafeMode {
    /**
     * 启用安全模式
     */
    override fun enableSafeMode(): Boolean {
        return SafeModeStore.enableSafeMode()
    }

    /**
     * 获取上次崩溃数量
     */
    override val lastCrashNum: Int
        get() = SafeModeStore.getLastCrashNum()

    /**
     * 判断是否需要进入安全模式
     */
    override fun needInSafeMode(): Boolean {
        return SafeModeStore.needInSafeMode()
    }

    /**
     * 注册修复成功回调
     */
    override fun registerFixSuccessCallback(callback: PriorityListener) {
        SafeModeHelper.addFixSuccessCallback(callback)
    }
}
