/*
 * Coordinates pop-up tasks per screen. A lazy, one-time init reads whether the user is new, then
 * uses settings and checkers to pick an interceptor type and decide whether the pop system is
 * active. isInNewProcess combines that result with a settings switch and gates most registration
 * calls. Each LifecycleOwner gets a PopSubManager on first use, held weakly and hooked to the
 * owner. Task, interceptor and listener calls are then forwarded to that sub-manager, while global
 * interceptors live in one shared list.
 */
package com.fenrivel.novel.pop

import androidx.lifecycle.LifecycleOwner
import com.squareup.wire.internal.copyOf
import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.novel.config.ISettingConfig
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.ssconfig.settings.PopGovernDayInterceptV448Model
import app.network.response.Logger2
import popcheck.PopInterceptChecker
import popcheck.PopNewProcessChecker
import popinterceptor.PopInterceptor
import poprecord.PopShowRecordStore
import servicelocator.ServiceLocator
import java.util.WeakHashMap

class PopTaskManager : IPopTaskManager {


    companion object {
        const val TAG = "FIZZO_POP-TaskManager"
    }


    /**
     * Set before the fields below are computed, so init runs its body at most once per instance.
     */
    @Volatile
    private var hasInit = false
    private var inNewProcess = false
    /**
     * Codes written by init: 4 from the new-user process check, 1 or 2 copied from the
     * day-intercept setting, and 3 from PopInterceptChecker. It stays 0 otherwise, including when
     * the setting is -1.
     */
    private var interceptorType = 0
    /**
     * Holds one sub-manager per owner; weak keys let an entry go once its owner is no longer
     * strongly reachable.
     */
    private val subManagerMap: WeakHashMap<LifecycleOwner, PopSubManager> = WeakHashMap()
    private val globalInterceptorList: MutableList<PopInterceptor> = mutableListOf()
    /**
     * Fetched once when this manager is constructed; getTodayPopShowRecord returns this same
     * object.
     */
    private val todayPopShowRecorder = PopShowRecordStore.todayRecord()
    private var newUser = true

    override fun getTodayPopShowRecord(): PopShowRecordBean = todayPopShowRecorder


    /**
     * Triggers init lazily, so callers get computed values without calling init first.
     */
    override fun getAbInterceptorType(): Int {
        init()
        return interceptorType
    }

    override fun getGlobalInterceptor(): List<PopInterceptor> = copyOf(globalInterceptorList)

    override fun isNewUser(): Boolean {
        init()
        return newUser
    }

    override fun isInNewProcess(): Boolean {
        init()
        // Both must hold: init must have marked the process, and the setting must enable pop
        // tasks.
        return inNewProcess && ISettingConfig.IMPL.enablePopTask()
    }

    override fun init() {
        if (hasInit) {
            return
        }
        hasInit = true
        newUser = ServiceLocator.get(IUg::class.java).getUgFragment().isNewUser
        if (newUser) {
            if (PopNewProcessChecker.shouldIntercept()) {
                interceptorType = 4
                inNewProcess = true
            }
        } else {
            // Example: an existing user whose interceptType is 0 and who gets no
            // PopInterceptChecker hit keeps inNewProcess false, so the gated methods below do
            // nothing.
            if (PopGovernDayInterceptV448Model.interceptType() == 1) {
                interceptorType = 1
                inNewProcess = true
            } else if (PopGovernDayInterceptV448Model.interceptType() == 2) {
                interceptorType = 2
                inNewProcess = true
            } else if (PopGovernDayInterceptV448Model.interceptType() == -1) {
                inNewProcess = true;
            }else {
                if (PopInterceptChecker.isIntercept) {
                    interceptorType = 3
                    inNewProcess = true
                }
            }
        }

        Logger2.info(
            TAG, "init end, " +
                    "is new user: $newUser , " +
                    "in new process: $inNewProcess, " +
                    "interceptor type; " +
                    interceptorType
        )
    }


    /**
     * 添加新增全局生效的弹窗拦截器
     */
    override fun addGlobalInterceptor(interceptor: PopInterceptor) {
        // Not gated by isInNewProcess. Adding the same interceptor twice stores it twice, and each
        // remove drops one occurrence.
        this.globalInterceptorList.add(interceptor)
    }

    /**
     * 删除全局生效的弹窗拦截器
     */
    override fun removeGlobalInterceptor(interceptor: PopInterceptor) {
        this.globalInterceptorList.remove(interceptor)
    }

    override fun startWork(lifecycleOwner: LifecycleOwner) {
        if (!isInNewProcess()) {
            return
        }
        // Does not create a sub-manager; an owner without one is ignored.
        val manager: PopSubManager? = subManagerMap[lifecycleOwner]
        manager?.startWork()
    }

    private fun createSubManager(lifecycleOwner: LifecycleOwner) {

        if (!isInNewProcess()) {
            return
        }

        val isAbsFragment = lifecycleOwner is AbsFragment
        val subManager = PopSubManagerImpl(lifecycleOwner)
        subManagerMap[lifecycleOwner] = subManager

        // AbsFragment owners are wired through their pop listener; every other owner gets a
        // lifecycle observer instead.
        if (isAbsFragment) {
            val absFragment = lifecycleOwner as AbsFragment
            absFragment.addPopListener(PopTaskFragmentListener(subManager))
        } else {
            lifecycleOwner.lifecycle.addObserver(CreateSubManagerObserver(isAbsFragment, subManager, this, lifecycleOwner))
        }
    }


    override fun getCurPopList(lifecycleOwner: LifecycleOwner): String {

        // Example: tasks named a and b give "a,b"; an owner without a sub-manager gives an empty
        // string.
        val popList = StringBuffer("")

        subManagerMap[lifecycleOwner]?.popTasks()?.forEach {
            popList.append(it.popName() + ",")
        }

        return popList.trimEnd(',').toString()
    }

    override fun removeInterceptor(interceptor: PopInterceptor, lifecycleOwner: LifecycleOwner) {
        val manager: PopSubManager? = subManagerMap[lifecycleOwner]
        manager?.removeInterceptor(interceptor)
    }

    override fun addInterceptor(interceptor: PopInterceptor, lifecycleOwner: LifecycleOwner) {
        if (!isInNewProcess()) {
            return
        }
        // Created on first use; createSubManager repeats the gate check.
        if (!subManagerMap.containsKey(lifecycleOwner)) {
            createSubManager(lifecycleOwner)
        }
        subManagerMap[lifecycleOwner]?.addInterceptor(interceptor)
    }

    override fun containPopTask(lifecycleOwner: LifecycleOwner, popName: String): Boolean {
        // False when the owner has no sub-manager.
        return subManagerMap.containsKey(lifecycleOwner) && subManagerMap[lifecycleOwner]?.containsPop(popName) == true
    }

    override fun registerPopTask(popTask: PopTask, lifecycleOwner: LifecycleOwner) {
        if (!isInNewProcess()) {
            return
        }

        if (!subManagerMap.containsKey(lifecycleOwner)) {
            createSubManager(lifecycleOwner)
        }

        subManagerMap[lifecycleOwner]?.registerPop(popTask)
    }

    override fun setOnVisibleEventListener(
        lifecycleOwner: LifecycleOwner,
        listener: PopSubManager.PopVisibleEventListener
    ) {
        if (!isInNewProcess()) {
            return
        }

        if (!subManagerMap.containsKey(lifecycleOwner)) {
            createSubManager(lifecycleOwner)
        }

        subManagerMap[lifecycleOwner]?.setVisibleEventListener(listener)
    }

    override fun unregisterPopTask(popTask: PopTask, lifecycleOwner: LifecycleOwner) {
        // Not gated: it only logs a warning when the owner has no sub-manager.
        if (subManagerMap.containsKey(lifecycleOwner)) {
            subManagerMap[lifecycleOwner]?.unregisterPop(popTask)
        } else {
            Logger2.warn(TAG, "unregisterPopTask failed due to none exist map value")
        }
    }



}
