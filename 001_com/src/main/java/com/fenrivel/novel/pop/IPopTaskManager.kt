/*
 * Declares the contract for scheduling pop-up tasks. Global interceptors apply across owners,
 * while pop tasks, interceptors and visibility listeners are registered for one LifecycleOwner.
 * init and the user, process and interceptor-type queries expose the state that decides whether
 * pops run. The companion offers three equivalent ways to reach the registered implementation.
 */
package com.fenrivel.novel.pop

import androidx.lifecycle.LifecycleOwner
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import popinterceptor.PopInterceptor

interface IPopTaskManager : IService {

    companion object {
        /**
         * Each of the three accessors asks ServiceManager again on every access instead of keeping
         * a reference.
         */
        @JvmStatic
        fun getInstance(): IPopTaskManager = ServiceManager.getService(IPopTaskManager::class.java)

        @JvmStatic
        fun get(): IPopTaskManager = getInstance()

        val instance: IPopTaskManager @JvmName("instance") get() = getInstance()
    }

    fun init()

    fun getTodayPopShowRecord(): PopShowRecordBean 

    fun getAbInterceptorType(): Int

    fun isNewUser(): Boolean

    fun isInNewProcess(): Boolean

    fun startWork(lifecycleOwner: LifecycleOwner)


    fun addGlobalInterceptor(interceptor: PopInterceptor)

    fun removeGlobalInterceptor(interceptor: PopInterceptor)

    fun getGlobalInterceptor(): List<PopInterceptor>

    fun getCurPopList(lifecycleOwner: LifecycleOwner): String

    fun addInterceptor(interceptor: PopInterceptor, lifecycleOwner: LifecycleOwner)

    fun removeInterceptor(interceptor: PopInterceptor, lifecycleOwner: LifecycleOwner)

    fun registerPopTask(popTask: PopTask, lifecycleOwner: LifecycleOwner)

    fun setOnVisibleEventListener(
        lifecycleOwner: LifecycleOwner,
        listener: PopSubManager.PopVisibleEventListener
    )

    fun unregisterPopTask(popTask: PopTask, lifecycleOwner: LifecycleOwner)

    fun containPopTask(lifecycleOwner: LifecycleOwner, popName: String): Boolean

}
