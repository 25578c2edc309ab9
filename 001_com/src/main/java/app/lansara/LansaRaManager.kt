/*
 * Sets up the LansaRa core once from an application context, and gates preload, addFlag and the
 * two response getters on that setup. init stores the context, config and preferences, hands the
 * config's providers to Logger and NetworkHooks, starts PreloadManager, and only then marks the
 * manager initialized. Before that point, each gated method logs an error and returns, with null
 * from the getters.
 */
package app.lansara

import app.flashpreload.PreloadManager
import app.flashcore.LansaRaCore
import app.flashcore.LansaRaUtils
import app.flashcore.Logger
import app.flashcore.NetworkHooks
import android.content.Context
import android.content.SharedPreferences
import com.fenrivel.novel.lansara.model.RequestExtArgs
import io.reactivex.Observable

/**
 * LansaRa 初始化入口
 */
object LansaRaManager {

    /** LansaRa 的 core 实例，由 Application context 初始化。*/
    var core: LansaRaCore? = null
        private set

    private var appContext: Context? = null

    private val lock = Any()

    /**
     * Starts as a default config so the preload argument defaults have values before init. init
     * replaces it with the caller's instance.
     */
    var config: LansaRaConfig = LansaRaConfig()
        private set

    /**
     * Volatile so that the unlocked check in init and the checks in the entry points see the write
     * made inside the lock.
     */
    @Volatile
    var initialized = false
        private set

    private var preferences: SharedPreferences? = null

    /**
     * 初始化 LansaRa。
     *
     * @param preferences 可选的自定义 SharedPreferences，如果不放则默认在context中使用 getSharedPreferences("flash_request")
     */
    fun init(
        appContext: Context,
        config: LansaRaConfig,
        preferences: SharedPreferences? = null,
    ) {
        // Fast path for repeat calls. The flag is set only as the last step inside the lock, after
        // the background tasks have started.
        if (initialized) return
        synchronized(lock) {
            this.appContext = appContext
            this.config = config
            this.preferences = preferences ?: appContext.getSharedPreferences("flash_request", Context.MODE_PRIVATE)
            core = LansaRaCore(appContext)
            config.logProvider?.let { Logger.setFlashLogProvider(it) }
            config.reportProvider?.let { NetworkHooks.setFlashReportProvider(it) }
            startBackgroundTasks()
            initialized = true
        }
    }

    /**
     * 预请求入口
     */
    fun preload(
        request: Any,
        retryCount: Int = config.retryCount,
        priority: Int = config.priority,
        timeoutMillis: Long = config.timeoutMillis,
        keepAlive: Boolean = false,
        createObservable: () -> Observable<*>,
    ) {
        // The result callback is empty, so the preload result is dropped. The default arguments
        // read config at call time, so before init they come from a default LansaRaConfig.
        preloadWithResult(
            request,
            retryCount,
            priority,
            timeoutMillis,
            keepAlive,
            createObservable,
            {}
        )
    }


    /**
     * 预请求入口，结果通过 preloadResult 回调
     */
    fun preloadWithResult(
        request: Any,
        retryCount: Int = config.retryCount,
        priority: Int = config.priority,
        timeoutMillis: Long = config.timeoutMillis,
        keepAlive: Boolean = false,
        createObservable: () -> Observable<*>,
        preloadResult: (response: Any) -> Unit,
    ) {
        if (!initialized) {
            Logger.e("cancel preload, flash request is not init")
            return
        }
        // The arguments reach PreloadManager in a different order than they were received: the
        // observable factory and the callback come before retry, priority, timeout and keepAlive.
        PreloadManager.getInstance().preload(
            request,
            createObservable,
            preloadResult,
            retryCount,
            priority,
            timeoutMillis,
            keepAlive
        )
    }

    /**
     * 添加flag
     */
    fun addFlag(request: Any) {
        if (!initialized) {
            Logger.e("cancel add flag, flash request is not init")
            return
        }
        LansaRaUtils.addFlag(request)
    }

    /**
     * 获取预请求的扩展信息
     */
    fun getResponseExt(response: Any): RequestExtArgs? {
        if (!initialized) {
            Logger.e("cancel get response ext, flash request is not init")
            return null
        }
        return LansaRaUtils.getResponseExt(response)
    }

    /**
     * 以字符串形式获取预请求的扩展信息
     */
    fun getResponseExtStr(response: Any): String? {
        if (!initialized) {
            Logger.e("cancel get response ext str, flash request is not init")
            return null
        }
        return LansaRaUtils.getResponseExtStr(response)
    }

    /**
     * Public and unguarded, so calling it directly starts PreloadManager even when init has not
     * run.
     */
    fun startBackgroundTasks() {
        PreloadManager.getInstance().start()
    }


}
