/*
 * Loads server-side A/B results into the SsConfigManager cache. initAbTests runs initLibraries,
 * which fills the cache once under a lock, and then startAbInit, which decides whether a fetch is
 * due. A fetch may wait for safe mode to report a fix; it then requests every key of the libra
 * class map and stores each parsed result that is not a holdout. A non-forced call fetches only if
 * nothing has run yet, and a forced call fetches once until onFirstLaunchProfileSet clears the
 * forced flag.
 */
package com.fenrivel.novel.ssconfig

import android.os.Looper

import app.mainthread.TaskSchedulerUtils

import app.network.response.Logger2

import app.priority.Priority

import com.bytedance.services.apm.api.EnsureManager
import com.google.gson.Gson
import com.fenrivel.baselib.safemode.SafeModeDelegator
import com.fenrivel.novel.rpc.model.GetUserAbResultRequest
import com.fenrivel.novel.rpc.rpc.UserApiService
import com.fenrivel.novel.ssconfig.settings.ServiceAbOptV490Model
import com.fenrivel.novel.ssconfig.settings.v462.ColdStartOptV462Model

import ioscheduler.IoScheduler

import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import mainscheduler.SchedulerProvider

import org.json.JSONObject

import scheduler.TaskScheduler

import webads.WebAdsAbHelper

object ServerAbTestInitializer {

    /**
     * Read once when the object is initialized, so later changes to the setting do not affect
     * which scheduler handles fetch responses.
     */
    private val coldStartOptEnabled = ColdStartOptV462Model.isEnable()
    private val initLock = ReentrantLock()
    // 是否已经初始化
    @Volatile private var initialized: Boolean = false

    // 是否已经强制刷新ab
    @Volatile private var forceInitialized: Boolean = false

    @JvmStatic
    fun isForceInitialized() = forceInitialized

    // 是否已经初始化libraries
    @Volatile private var librariesInitialized: Boolean = false

    // 缓存libra初始化类映射
    @Volatile private var libraClassMap: Map<String, Class<Any>>? = null

    /**
     * ab开关开启时才初始化
     */
    fun initIfAbEnabled() {
        // Requests a delayed start together with a forced refresh.
        if (ServiceAbOptV490Model.getInstance().enable) {
            initAbTests(true, true)
        }
    }

    /**
     * Instantiates the generated initializer by class name through reflection and caches the
     * filled map; a missing class or a failed cast throws to the caller.
     */
    fun getLibraClassMap(): Map<String, Class<Any>> {
        libraClassMap?.let { return it }
        val map = mutableMapOf<String, Class<Any>>()
        val obj = Class.forName("com.fenrivel.novel.ssconfig.generate.ServerLibraInitializerImpl").newInstance()
        val initializer = obj as IServerLibraInitializer
        initializer.init(map)
        libraClassMap = map
        return map
    }

    /**
     * The flag is set only after both cache steps return, so a thrown error leaves it false and a
     * later call retries; errors go to EnsureManager instead of being thrown.
     */
    fun initLibraries() {
        initLock.withLock {
            try {
                if (!librariesInitialized) {
                    SsConfigManager.saveServerAbCache(getLibraClassMap())
                    SsConfigManager.loadHoldoutAbCache()

                    librariesInitialized = true
                }
            } catch (e: Throwable) {
                EnsureManager.ensureNotReachHere(e)
            }
        }
    }

    /**
     * Example: a first false call fetches and sets initialized, and a second false call returns. A
     * true call then fetches and sets forceInitialized, and further true calls return until the
     * flag is cleared. The flags are set before the request, so a failed request does not re-arm
     * them.
     */
    fun startAbInit(forceInit: Boolean) {
        if (initialized && !forceInit) {
            // 已经初始化，且不需要强制刷新
            return
        }
        if (forceInit) {
            if (forceInitialized) {
                return
            }
            forceInitialized = true
        }
        initialized = true
        val libraClassMap = getLibraClassMap()
        initWithSafeMode(libraClassMap)
    }

    /**
     * Without safe mode, or when the last crash count is at most Priority.LOW's value, the fetch
     * starts now; otherwise it waits for the safe-mode fix callback.
     */
    fun initWithSafeMode(libraClassMap: Map<String, Class<Any>>) {
        val safeModeDelegator = SafeModeDelegator
        if (!safeModeDelegator.enableSafeMode()) {
            fetchUserAbResults(libraClassMap)
            return
        }
        val last = safeModeDelegator.lastCrashNum
        Logger2.i("ISafeMode", "ServerAbTestInitializer checkIfInit lastCrashNum: $last")
        if (last <= Priority.LOW.value) {
            fetchUserAbResults(libraClassMap)
            return
        }
        safeModeDelegator.registerFixSuccessCallback {
            fetchUserAbResults(libraClassMap)
        }
    }

    /**
     * 客户端拉取所有用户命中的ab测试结果
     */
    fun fetchUserAbResults(libraClassMap: Map<String, Class<Any>>) {
        val abKeys = mutableListOf<String>()
        libraClassMap.forEach { (key, _) -> abKeys.add(key) }
        val request = GetUserAbResultRequest().apply {
            abSourceList = abKeys
            if (!WebAdsAbHelper.isEnabled()) {
                abSourceList.remove("before_inside_chapter_webads_test_v2")
            }
        }
        (if (coldStartOptEnabled) {
            IoScheduler.createScheduler()
        } else {
            SchedulerProvider.createScheduler()
        }).let {
            UserApiService.getUserAbResult(request)
                .subscribeOn(IoScheduler.createScheduler())
                .observeOn(it)
                .subscribe({ response ->
                    // 处理响应：跳过holdout结果，其余结果解析后写入缓存
                    val abMap = response.data?.abResultMap ?: return@subscribe
                    // Keys missing from the class map and holdout results are skipped; a key with
                    // no class in SsConfigManager is stored with a null model from parseAbResult.
                    for ((abKey, abResult) in abMap) {
                        if (!libraClassMap.containsKey(abKey) || isHoldoutResult(abKey, abResult)) {
                            continue
                        }
                        SsConfigManager.updateCachedAbModel(abKey, parseAbResult(abKey, abResult))
                    }
                }, { error ->
                    // 处理错误
                    Logger2.e("ServerAbTestInitializer", "fetch user ab result failed, e: %s", error.message)
                })
        }
    }

    /**
     * 解析ab配置
     */
    fun parseAbResult(abKey: String, jsonString: String): Any? {
        // Returns null when no class is known for the key; malformed JSON makes Gson throw to the
        // caller.
        val abClass = SsConfigManager.getAbClass(abKey)
        return abClass?.let { clazz ->
            val gson = Gson()
            gson.fromJson(jsonString, clazz)
        }
    }

    /**
     * 判断当前ab结果是否命中holdout
     */
    fun isHoldoutResult(abKey: String, abResult: String): Boolean {
        // The substring check avoids parsing results that lack the field; a parse error or a
        // non-boolean value (the ClassCastException is an Exception) is logged and counts as not
        // holdout.
        var isHoldout = false
        try {
            // 包含字段时才解析json
            if(abResult.contains("is_holdout")) {
                val resultJson = JSONObject(abResult)
                isHoldout = resultJson.get("is_holdout") as Boolean
            }
        } catch (e: Exception) {
            Logger2.e("ServerAbTestInitializer", "parse holdout ab result for %s failed, e: %s", abKey, e.message)
        }
        return isHoldout
    }

    /** The first-launch profile (gender, categories) is on the server: fetch the A/B results once more. */
    fun onFirstLaunchProfileSet() {
        // Clearing only forceInitialized and passing needRefresh true lets startAbInit fetch again
        // even though initialized is already set.
        forceInitialized = false
        initAbTests(false, true)
    }

    /** The form that PreLoadInitializerV2 calls once the preload has started. */
    fun initLock(useDelay4ColdStart: Boolean) = initAbTests(useDelay4ColdStart)

    // 冷启动优化开启时，主线程上的延迟初始化交给任务调度执行
    fun initAbTests(useDelay4ColdStart: Boolean = false, needRefresh: Boolean = false) {
        // initLibraries always runs before startAbInit, and because it swallows its own errors,
        // startAbInit still runs after a failure.
        val initTask = {
            initLibraries()
            startAbInit(needRefresh)
        }
        if (useDelay4ColdStart && coldStartOptEnabled) {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                TaskSchedulerUtils.post(
                    TaskScheduler.getInstance(),
                    "ServerAbTestInitializer",
                    Runnable { initTask() },
                )
            } else {
                initTask()
            }
        } else {
            initTask()
        }
    }


}
