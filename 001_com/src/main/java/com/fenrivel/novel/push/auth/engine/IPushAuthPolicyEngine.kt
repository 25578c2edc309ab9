/*
 * Declares the engine contract and resolves its single implementation through ServiceManager;
 * callers set strategies with init, then start, and can query isRunning and strategySize.
 */
package com.fenrivel.novel.push.auth.engine

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import strategy.Strategy

interface IPushAuthPolicyEngine : IService {

    companion object {
        fun get(): IPushAuthPolicyEngine = ServiceManager.getService(IPushAuthPolicyEngine::class.java)
    }

    val isRunning: Boolean

    val strategySize: Int

    fun start()

    fun stop()

    fun init(strategies: List<Strategy>)

    /**
     * 将事件交给引擎内部的所有策略处理，返回是否有策略处理了该事件
     */
    fun handleEventChain(event: Any): Boolean
}
