/*
 * Performs one-time SDK setup. It installs the log and report providers, keeps the thread
 * provider, registers the preload callback, groups the given nodes by operation class and installs
 * the instrumentation hook. Other threads can block on initLatch, which is counted down on both
 * success and failure.
 */
package app.init

import provider.FlashLogProvider
import provider.FlashReportProvider
import provider.ThreadProvider
import preload.PreloadNode
import preload.PreloadOperation
import android.app.Application
import com.fenrivel.novel.superpreload.hook.InstrumentationProxy
import java.util.concurrent.CountDownLatch

/**
 * SDK 初始化器
 * 负责初始化SDK并注册预加载回调
 */
object SdkInitializer {
    @Volatile
    private var initialized: Boolean = false

    @Volatile
    private var initializing: Boolean = false

    // 预加载回调实例
    private val callback = CallbackImpl()

    // 按类分组的预加载节点
    private val timesByClass = mutableMapOf<Class<out PreloadOperation>, MutableList<PreloadNode<*>>>()

    // 初始化同步锁
    private val initLatch = CountDownLatch(1)

    // 线程提供者
    var varthreadProvider:ThreadProvider ? = null

    val isInitialized : Boolean
        get() = initialized

    fun isinitializing():Boolean = initializing

    fun getInitLatch():CountDownLatch = initLatch

    fun getThreadProvider():ThreadProvider?=varthreadProvider

    fun getTimesByClass(): Map<Class<out PreloadOperation>, MutableList<PreloadNode<*>>> = timesByClass

    /**
     *  SDK 初始化方法
     */
    fun initialize(app:Application,logprovider: FlashLogProvider,threadProvider: ThreadProvider,reportProvider: FlashReportProvider,vararg times:PreloadNode<*>) {
        // A call made while setup is running or after it has finished returns without doing
        // anything.
        if (initialized || initializing){
            return
        }
        try {
            initializing = true
            SdkLog.setLogProvider(logprovider)
            SdkLog.info("start init!")
            ReportRegistry.setReportProvider(reportProvider)
            this.varthreadProvider = threadProvider
            PreloadOperation.register(callback)
            for (time in times) {
                // Nodes that share an operation class go into one list in argument order. For
                // example, two nodes of the same class give a single list of size 2.
                timesByClass.getOrPut(time.getOperationClass()){mutableListOf()}.add(time)
            }
            InstrumentationProxy.onHookInstall()
            initialized = true
            initializing = false
            // Countdown happens only after initialized is set, so any thread released from the
            // latch sees it as true.
            initLatch.countDown()
            SdkLog.info("sdk initialized!")
        }catch (e:Exception){
            SdkLog.error("sdk init err:$e!")
            // Releasing the latch on failure keeps waiters from blocking forever. initialized
            // stays false and initializing stays true, so later calls return at once.
            initLatch.countDown()
            throw e
        }
    }
}
