package com.fenrivel.novel.pop

import popinterceptor.PopInterceptor

/** One page's pop tasks and interceptors. */
interface PopSubManager {
    fun startWork()
    fun popTasks(): List<PopTask>
    fun registerPop(popTask: PopTask)
    fun unregisterPop(popTask: PopTask)
    fun containsPop(popName: String): Boolean
    fun addInterceptor(interceptor: PopInterceptor)
    fun removeInterceptor(interceptor: PopInterceptor)
    fun setVisibleEventListener(listener: PopVisibleEventListener)

    /** Told when a pop task's popup shows and when it is gone. */
    interface PopVisibleEventListener {
        fun onPopVisibleChanged(popName: String, visible: Boolean)
    }
}
