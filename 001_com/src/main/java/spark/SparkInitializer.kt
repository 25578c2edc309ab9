/*
 * Sets up the hybrid page stack once per process: initSpark checks that it has not already run and
 * that the settings switch is on, then initHybridKit configures Lynx, Forest resource loading,
 * bridges, web, monitor and log settings, and the Lynx service. After that, initSpark sets up the
 * global context and the VM monitor, creates the pop-sub objects and installs the page navigator.
 * The object's fields are written only inside the synchronized initSpark, and the accessors return
 * null until it finishes. The initialized flag is set last, so isInitialized is true only after
 * every step has run.
 */
package spark

import app.config.AppConfig
import app.ensure.AppEnvSwitcher
import app.ensure.DebugConfig
import app.obsavik.EventReporter
import app.network.response.Logger2
import popsub.PopSubController
import popsub.PopSubManagerImpl
import context.SparkInitContext
import popup.IPopSubManager
import popup.PopSubManager
import servicelocator.ServiceLocator
import common2.EventParams
import permit.PermitHostConfig
import region.RegionManager
import sparkinit.SparkManager
import sparkinit.SparkPageNavigator
import gecko.GeckoSettings
import behavior.LynxBehaviorProvider

import android.app.Application
import android.os.Build
import android.os.SystemClock

import com.bytedance.android.monitorV2.HybridMultiMonitor
import com.bytedance.forest.Forest
import com.bytedance.forest.ResourceReporter
import com.bytedance.forest.model.ForestConfig
import com.bytedance.forest.model.ForestEnvData
import com.bytedance.forest.model.ForestEnvType
import com.bytedance.forest.model.ForestGlobalConfig
import com.bytedance.forest.model.GeckoConfig
import com.bytedance.forest.model.MemoryCacheConfig
import com.bytedance.hybrid.common.HybridCommon
import com.bytedance.hybrid.spark.SparkGlobalContext
import com.bytedance.lynx.hybrid.HybridConfig
import com.bytedance.lynx.hybrid.HybridEnvironment
import com.bytedance.lynx.hybrid.HybridKit
import com.bytedance.lynx.hybrid.base.BaseInfoConfig
import com.bytedance.lynx.hybrid.base.LogConfig
import com.bytedance.lynx.hybrid.base.MonitorConfig
import com.bytedance.lynx.hybrid.init.LynxConfig
import com.bytedance.lynx.hybrid.prefetch.PrefetchManager
import com.bytedance.lynx.hybrid.prefetch.bridge.GetPrefetchResultMethodIDL
import com.bytedance.lynx.hybrid.prefetch.worker.WorkerEnv
import com.bytedance.lynx.hybrid.webkit.init.WebConfig
import com.bytedance.lynx.service.LynxServiceInitializer
import com.bytedance.lynx.service.model.LynxServiceConfig
import com.bytedance.lynx.spark.schema.util.HybridActivityDelegate
import com.bytedance.sdk.xbridge.registry.core.XBridge
import com.bytedance.ug.sdk.luckycat.lite.LuckyCatLiteSDK
import com.bytedance.ug.sdk.luckycat.lite.service.ISparkOpenService
import com.bytedance.vmsdk.monitor.VmSdkMonitor
import com.bytedance.vmsdk.monitor.VmSdkMonitorInfo
import com.bytedance.vmsdk.worker.JsWorker
import com.ss.android.common.applog.TeaAgent
import com.fenrivel.baselib.app.SingleAppContext
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.feature.ug.luckycat.lite.ILuckyCatLiteService
import com.fenrivel.novel.ssconfig.JsbAuthConfigProvider
import com.fenrivel.novel.ssconfig.settings.SparkSettingsModel

object SparkInitializer {

    /**
     * Volatile so that threads calling isInitialized or isLynxReady without the lock see the write
     * made at the end of initSpark.
     */
    @Volatile
    private var initialized = false

    /**
     * The same PopSubManagerImpl instance that getPopSubController returns; it stays null until
     * initSpark completes and is built from the delegate of the init context.
     */
    private var sparkEnv: PopSubManagerImpl? = null

    private var sparkHelper: PopSubManager? = null

    /**
     * Assigned before the kits are configured, so it can be non-null while isInitialized is still
     * false if a later step throws.
     */
    private var sparkContext: SparkInitContext? = null

    @JvmStatic
    fun getSparkContext(): SparkInitContext? = sparkContext

    fun getPopSubManager(): IPopSubManager? = sparkHelper

    fun getPopSubController(): PopSubController? = sparkEnv

    val isInitialized: Boolean
        get() = initialized

    /**
     * initSpark uses this as its re-entry guard, so both the flag and HybridEnvironment's
     * lynxConfig must be present to count as ready; the flag alone does not block a second run.
     */
    val isLynxReady: Boolean
        get() = initialized && HybridEnvironment.getInstance().lynxConfig != null

    /**
     * Builds a new list on every read: online hosts first, then the configured hosts if the config
     * and its list exist and are non-empty, then debug hosts in debug mode. Duplicates are kept.
     */
    val permitHosts: List<String>
        get() {
            val hosts = JsbAuthConfigProvider.getConfig()
            val list = arrayListOf<String>()

            list.addAll(PermitHostConfig.ONLINE_PERMIT_HOST)
            hosts?.getHosts()?.let {
                if (it.isNotEmpty()) {
                    list.addAll(it)
                }
            }
            if (DebugConfig.isDebugMode()) {
                list.addAll(PermitHostConfig.DEBUG_PERMIT_HOST)
            }
            return list
        }


    private fun createWebConfig(): WebConfig {
        return WebConfig().apply {
            webViewProvider = WebViewProvider()
        }
    }

    /**
     * Uses the same monitor host string that initHybridKit passes to the Lynx service config.
     */
    private fun createMonitorConfig(): MonitorConfig {
        return MonitorConfig("https://monitor.example")
    }

    private fun createLogConfig(): LogConfig {
        return LogConfig(LogDelegate())
    }

    private fun initSparkGlobalContext() {
        SparkGlobalContext.init(SparkGlobalInitCallback())
    }

    fun initHybridCommon(application: Application) {
        HybridCommon.init(application)
    }

    /**
     * Sends one spark_init_fail_event whose only parameter is the given scene.
     */
    fun reportInitFailure(scene: String) {
        val params = EventParams()
        params.put("scene", scene)
        EventReporter.report("spark_init_fail_event", params)
    }

    /**
     * Gives the worker environment the application before JsWorker.initialize runs, then registers
     * the prefetch config and the bridge method that returns prefetch results.
     */
    private fun initPrefetch(application: Application) {
        Logger2.info("SparkTag", "initPrefetch")
        WorkerEnv.setApplicationContext(application)
        JsWorker.initialize()
        PrefetchManager.registerConfig(SparkPrefetchConfig())
        XBridge.registerIDLMethod(GetPrefetchResultMethodIDL::class.java)
    }

    /**
     * Does nothing if a monitor already exists, so repeated calls keep the first monitor and its
     * device id. The update version code is passed as a string.
     */
    private fun initVmSdkMonitor(application: Application, deviceId: String) {
        if (VmSdkMonitor.isMonitorNull()) {
            val base = SingleAppContext.inst(BaseApplication.getContext())
            val appId = AppConfig.getAppId()
            val channel = base.channel
            val version = base.version
            val versionCode = base.updateVersionCode.toString()

            VmSdkMonitor.init(
                application,
                VmSdkMonitorInfo(deviceId, channel, appId, version, versionCode)
            )
        }
    }

    /**
     * Adds the device model under an extra key on top of the fields passed to the constructor.
     */
    private fun createBaseInfoConfig(deviceId: String, isDebug: Boolean): BaseInfoConfig {
        val base = SingleAppContext.inst(BaseApplication.getContext())
        return SparkBaseInfoConfig(
            deviceId,
            isDebug,
            RegionManager.instance.getRegion(),
            AppConfig.getAppId(),
            base.version
        ).apply {
            put("fizzoDeviceType", Build.MODEL)
        }
    }

    /**
     * Synchronized on the object, so concurrent callers run one after another and a later caller
     * hits the isLynxReady guard. When the switch is off, it returns before storing anything.
     */
    @Synchronized
    fun initSpark(application: Application, params: SparkInitContext) {
        // Initialize only once, and only when the spark switch is enabled
        if (isLynxReady || !SparkSettingsModel.instance.isEnabled()) {
            Logger2.info(
                "SparkTag",
                "init return, isInitialized=$initialized HybridEnvironment=${HybridEnvironment.getInstance().lynxConfig != null} ab=${SparkSettingsModel.instance.isEnabled()}"
            );
            return
        }
        val startTime = SystemClock.elapsedRealtime()
        sparkContext = params
        val isDebug = AppEnvSwitcher.instance.isDebugEnv()
        // A null server device id becomes an empty string, and that string is passed to the base
        // info, the VM monitor and the Lynx and Forest configs.
        val deviceId = TeaAgent.getServerDeviceId() ?: ""
        // HybridKit is configured first, before the global context, the VM monitor and the
        // LuckyCat open service are initialized.
        initHybridKit(application, deviceId, createBaseInfoConfig(deviceId, isDebug), isDebug)
        initSparkGlobalContext()
        initVmSdkMonitor(application, deviceId)
        // Skipped when LuckyCat returns no ISparkOpenService.
        LuckyCatLiteSDK.getOpenService(ISparkOpenService::class.java)?.initSpark(application)
        sparkEnv = PopSubManagerImpl(params.getDelegate())
        sparkHelper = PopSubManager()
        SparkManager.setNavigator(SparkPageNavigator)
        // Set only after every step above returns, so an exception leaves the flag false and
        // allows a retry on the next call.
        initialized = true

        Logger2.info(
            "SparkTag",
            "init complete, cost ${SystemClock.elapsedRealtime() - startTime}ms"
        )
    }

    private fun initHybridKit(
        application: Application,
        deviceId: String,
        info: BaseInfoConfig,
        isDebug: Boolean
    ) {
        // isDebug comes from the environment switcher, while isDebugVersion comes from
        // DebugConfig. The Lynx config uses the first, and the Lynx service and resource reporting
        // use the second.
        val base = SingleAppContext.inst(BaseApplication.getContext())
        val appId = AppConfig.getAppId()
        val version = base.version
        val versionCode = base.updateVersionCode
        val channel = base.channel
        val isDebugVersion = DebugConfig.isDebugVersion()
        val region = RegionManager.instance.getRegion()


        val host = GeckoSettings.getHost()
        val accessKey = GeckoSettings.getAccessKey()
        val checkUpdateNetType = GeckoSettings.getCheckUpdateNetType()

        // Turns off outside devtool control, adds the Spark devtool processor and registers the
        // behaviors supplied by LynxBehaviorProvider.
        val lynxConfig = LynxConfig.Builder(application).apply {
            setDebug(isDebug)
            setOuterDevtoolControl(false)
            addLynxDevtoolProcessor(SparkDevtoolProcessor())
            addBehaviors(LynxBehaviorProvider.getBehaviors())
        }.build()

        // The Gecko host, access key and network type come from GeckoSettings and feed both this
        // config and the Lynx service config below. Relative paths and auto sync are off, and the
        // channel list is copied into a mutable list.
        val resourceConfig = ForestConfig(
            host = host, geckoConfig = GeckoConfig(
                accessKey = accessKey,
                checkUpdateNetType = checkUpdateNetType,
                isRelativePath = false,
                autoSync = false
            ), channelResourceConfig = GeckoSettings.getChannelResourceConfig().toMutableList()
        )

        val hybridConfig = HybridConfig.Builder(info).apply {
            setLynxConfig(lynxConfig)
            setResourceConfig(resourceConfig)
            setBridgeConfig(SparkBridgeConfig())
            setWebConfig(createWebConfig())
            setMonitorConfig(createMonitorConfig())
            setLogConfig(createLogConfig())
            setPrefetchConfig(HybridPrefetchConfig())
        }.build()
        // The config is registered before HybridKit.init is called.
        HybridKit.setHybridConfig(hybridConfig, application)
        HybridKit.init(application)

        val topActivity = BaseApplication.getApplication().getAppConfig()?.getTopActivity()
        val hybridTopActivity = HybridActivityDelegate.getTopActivity()

        Logger2.info("SparkTag", "visibleActivity= %s, hybridTopActivity= %s", topActivity, hybridTopActivity)
        // Copies the app's visible activity into the hybrid delegate only when the delegate has
        // none, so an activity it already tracks is not replaced.
        if (topActivity != null && hybridTopActivity == null) {
            HybridActivityDelegate.setTopActivity(topActivity)
        }

        // The prepare block is set before the Lynx and web kits are initialized.
        HybridKit.setPrepareBlock(PrepareBlock(application))
        HybridKit.initLynxKit()
        HybridKit.initWebKit()
        val lynxServiceConfig = LynxServiceConfig.Builder(application).apply {
            setAppId(appId)
            // The non-null assertions on version and channel throw if SingleAppContext has no
            // value for them.
            setAppVersion(version!!)
            setDeviceId(deviceId)
            setUpdateVersionCode(versionCode.toString())
            setMonitorHost("https://monitor.example")
            setChannel(channel!!)
            setDebug(isDebugVersion)
            setRegion(region)
            setHost(host)
            setAccessKey(accessKey)
            // The service is used without a null check. Any value other than 1, such as 0,
            // disables the Gecko resource check.
            val sparkImageOpt = ServiceLocator.getService(ILuckyCatLiteService::class.java).getSparkImageOpt()
            Logger2.info("SparkTag", "sparkImageOpt= %d", sparkImageOpt)
            // Gecko resource check stays enabled only when the image optimization flag is 1
            setDisableGeckoResourceCheck(sparkImageOpt != 1)
            setAdapterType(LynxServiceConfig.AdapterType.GLOBAL)
        }.build()

        LynxServiceInitializer.initialize(lynxServiceConfig)

        // amId parses the app id as a Long, so "1234" becomes 1234L and a non-numeric id becomes
        // 0L. An env is set only in the PPE environment, using the PPE name and true; otherwise it
        // is null.
        val resourceApmConfig = ForestGlobalConfig(
            amId = appId.toLongOrNull() ?: 0L,
            version = version,
            deviceId = deviceId,
            region = region,
            memoryCacheConfig = MemoryCacheConfig(),
            monitorDisable = false,
            env = if (AppEnvSwitcher.instance.isPpeEnv())
                ForestEnvData(ForestEnvType.PPE, AppEnvSwitcher.instance.getPpeEnvName(), true)
            else
                null
        )

        Forest.initGlobal(resourceApmConfig)
        HybridMultiMonitor.getInstance().init(application)
         // Resource reporting is turned on only in debug version builds, after Forest and the
         // hybrid monitor have been initialized.
         if (isDebugVersion) {
             ResourceReporter.setSupportReport(true)
         }
    }
}
