/*
 * Service contract for a per-book special push flag: loading it, setting it, and registering or
 * unregistering StateChangeListener objects under an id.
 */
package com.fenrivel.novel.user.api

import app.account.user.StateChangeListener
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.rpc.model.SetSpecialPushResponse
import io.reactivex.Observable

interface ISpecialPushHelper : IService {
    fun loadSpecialPush(bookId: String): Observable<Boolean>

    fun registerSpecialPushStateChangeListener(id: String, listener: StateChangeListener)

    fun setSpecialPush(bookId: String, isPush: Boolean): Observable<SetSpecialPushResponse>

    fun unregisterSpecialPushStateChangeListener(id: String, listener: StateChangeListener)

    companion object {
        // Calls ServiceManager on every invocation with no caching, and the !! throws
        // NullPointerException when no implementation is registered.
        fun getImpl(): ISpecialPushHelper = ServiceManager.getService(ISpecialPushHelper::class.java)!!
    }
}
