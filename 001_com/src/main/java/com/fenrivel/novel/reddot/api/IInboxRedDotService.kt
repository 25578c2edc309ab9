/*
 * Declares a service that keeps inbox red-dot state per identity key and generation number,
 * accepts Lynx counts or query states, and exposes the state as a current value or an Observable
 * stream.
 */
package com.fenrivel.novel.reddot.api

import com.bytedance.news.common.service.manager.IService

import io.reactivex.Observable

import reddot.RedDotState

/**
 * Inbox 红点状态服务接口。
 */
interface IInboxRedDotService : IService {
    fun resetForIdentity(identityKey: String, generation: Long)
    fun applyLynxCount(identityKey: String, generation: Long, count: Int)
    fun applyQueryState(identityKey: String, generation: Long, state: RedDotState)
    fun observeState(identityKey: String): Observable<RedDotState>
    fun currentState(identityKey: String): RedDotState?
    fun currentGeneration(identityKey: String): Long?
}
