/*
 * Sets up the Apm, Npth and Godzilla monitoring libraries from a launch task. doInitialize starts
 * a background thread and queues a separate fake-name task. The thread polls until a device id and
 * the domain-switch setting are ready, or until 5 s pass, and then runs initApm followed by
 * initNpth; initNpth in turn adds the Godzilla plugins and syncs settings. The enableJohor flag
 * read at that moment picks alternate report URLs, the Npth domain and extra ALog wiring. The two
 * nested param classes supply device, session, user and common request parameters to Npth and Apm
 * on demand.
 */
package com.fenrivel.novel.launch.inittasks

import scheduler.TaskScheduler
import app.network.response.Logger2
import quality.ResultWrapper
import settings.SettingsSync
import crash.ExtraCrashPlugin
import android.app.Application
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import app.mainthread.ActionConsumer
import plugin.AnrDeadSystemPlugin
import app.plugin.crash.AnrDumpPlugin
import plugin.AnrStackPlugin
import plugin.AnrThreadPlugin
import plugin.Android12Plugin
import plugin.Android8Plugin
import app.plugin.crash.ArrayIndexOutOfBoundsPlugin
import app.plugin.crash.BadTokenPlugin
import app.plugin.crash.BitmapOomPlugin
import app.visibility.SettingsHolder
import com.bytedance.apm.Apm
import com.bytedance.apm.agent.instrumentation.ThreadMonitor
import com.bytedance.apm.config.ApmStartConfig
import com.bytedance.apm.core.IDynamicParams
import com.bytedance.common.utility.concurrent.ThreadPlus
import com.bytedance.crash.ICommonParams
import com.bytedance.crash.Npth
import com.bytedance.memory.MemoryWidget
import com.bytedance.memory.model.MemoryWidgetConfig
import com.bytedance.platform.godzilla.Godzilla
import com.bytedance.platform.godzilla.anr.SpBlockPlugin
import com.bytedance.platform.godzilla.crash.CrashPluginGroup
import com.bytedance.platform.godzilla.crash.CursorWindowPlugin
import com.bytedance.platform.godzilla.crash.DeadSystemExceptionPlugin
import com.bytedance.platform.godzilla.crash.SpFetcherDeadObjectPlugin
import com.bytedance.platform.godzilla.crash.amsexception.ServerSideCrashesPlugin
import com.bytedance.platform.godzilla.crash.uncaughtexecption.FinalizeTimeoutPlugin
import com.bytedance.platform.godzilla.crash.uncaughtexecption.JsDialogBadTokenPlugin
import com.bytedance.platform.godzilla.crash.uncaughtexecption.OppoMessageNPEPlugin
import com.bytedance.platform.godzilla.crash.uncaughtexecption.StopActivityNPEPlugin
import com.bytedance.platform.godzilla.crash.uncaughtexecption.ToastBadTokenPlugin
import com.bytedance.platform.godzilla.plugin.StartType
import com.bytedance.platform.godzilla.sysopt.ArtOptimizerPlugin
import com.bytedance.platform.godzilla.sysopt.PthreadCreateHookPlugin
import com.bytedance.sysoptimizer.fake.name.SmFakeNameHandler
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.AppLog
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.util.NetworkUtils
import com.ss.android.deviceregister.DeviceRegisterManager
import com.ss.android.http.legacy.message.BasicNameValuePair
import com.fenrivel.baselib.app.SingleAppContext
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.isApmDowngradeEnabled
import com.fenrivel.novel.ssconfig.settings.AnrOptConfig
import com.fenrivel.novel.ssconfig.settings.v458.AnrDeadSystemOptModel
import com.fenrivel.novel.ssconfig.settings.v546.MonitorDomainSwitchV546Model
import trace.InitTracer
import memory.MemoryReachTopCallback
import widget.ApmMemoryWidget
import monitor.MonitorSwitch
import org.json.JSONException
import org.json.JSONObject

class SlardarInitializer : AbsInitTask() {

    /**
     * Identity and request parameters handed to Npth in initNpth; the device id comes from
     * TeaAgent, while SlardarDynamicParams reads its session from AppLog.
     */
    private class SlardarCommonParams : ICommonParams {
        override fun getDeviceId(): String {
            return TeaAgent.getServerDeviceId()
        }

        override fun getSessionId(): String {
            return TeaAgent.getSessionKey()
        }

        override fun getUserId(): Long {
            // Any exception while reading or converting the user id yields 0 instead of reaching
            // the caller.
            return try {
                AppLog.getUserId().toLong()
            } catch (e: Exception) {
                0
            }
        }

        override fun getPatchInfo(): List<String> {
            return ArrayList()
        }

        override fun getPluginInfo(): Map<String?, Int?> {
            return HashMap()
        }

        /**
         * Builds a fresh map on each call. NetworkUtils fills a pair list, and only pairs whose
         * name and value are both non-null and non-empty are copied, so a pair like (channel, "")
         * is dropped. A repeated name keeps the last value.
         */
        override fun getCommonParams(): Map<String?, Any?> {
            val commonParamsExpCategory: MutableMap<String?, Any?> = HashMap()

            val commonParams: ArrayList<BasicNameValuePair> = ArrayList()
            NetworkUtils.putCommonParams(commonParams, true)

            for (commonParam in commonParams) {
                val key = commonParam.getName()
                val value = commonParam.getValue()

                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    commonParamsExpCategory[key] = value
                }
            }

            Logger2.d("Npth getCommonParams -> $commonParamsExpCategory")
            return commonParamsExpCategory
        }
    }

    /**
     * Dynamic parameters handed to Apm through builder.dynamicParams in initApm.
     */
    private class SlardarDynamicParams : IDynamicParams {
        override fun getSessionId(): String {
            return AppLog.getSessionKey()
        }

        override fun getUid(): Long {
            return try {
                AppLog.getUserId().toLong()
            } catch (e: Exception) {
                0
            }
        }

        /**
         * Same filtering as SlardarCommonParams.getCommonParams, but the values are typed as
         * strings for Apm.
         */
        override fun getCommonParams(): MutableMap<String?, String?> {
            val commonParamsExpCategory: MutableMap<String?, String?> = HashMap()

            val commonParams: ArrayList<BasicNameValuePair> = ArrayList()
            NetworkUtils.putCommonParams(commonParams, true)

            for (commonParam in commonParams) {
                val key = commonParam.getName()
                val value = commonParam.getValue()

                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    commonParamsExpCategory[key] = value
                }
            }

            // Written after the copy loop, so it replaces any region value that came from the
            // common params.
            commonParamsExpCategory["region"] = "SG"

            Logger2.d("MonitorCommon getCommonParams -> $commonParamsExpCategory")

            return commonParamsExpCategory
        }
    }


    /**
     * Neither call waits for its work to finish: monitoring starts on its own thread, and the
     * fake-name work goes to TaskScheduler.
     */
    override fun doInitialize(application: Application) {
        InitTracer.mark("slardar_init_task_start")
        startMonitorInitThread(application)
        startFakeNameTask(application)
    }

    /**
     * Runs the wait-then-init sequence on a new ThreadPlus. Any exception inside ends the thread
     * and skips the remaining init steps, since the catch block is empty.
     */
    fun startMonitorInitThread(ctx: Application) {
        object : ThreadPlus("MonitorAndNpth init background thread") {
            /**
             * Milliseconds elapsed since the thread began waiting, refreshed on each poll and
             * logged when the wait ends.
             */
            private var lastTs: Int = 0

            @Suppress("LongMethod")
            override fun run() {
                try {
                    val start = SystemClock.elapsedRealtime()

                    // 最多等待5s
                    while (true) {
                        val did: String? = DeviceRegisterManager.getDeviceId()
                        val domainSwitchReady: Boolean = MonitorDomainSwitchV546Model.isReady

                        lastTs = (SystemClock.elapsedRealtime() - start).toInt()
                        // && binds tighter than ||, so init starts when both the device id and the
                        // domain switch are ready, or once 5000 ms have passed regardless of
                        // either. For example, a device id that arrives at 1200 ms while the
                        // switch never becomes ready still waits the full 5000 ms, about 100 polls
                        // of 50 ms.
                        if (!TextUtils.isEmpty(did) && domainSwitchReady || lastTs >= MAX_WAIT) {
                            Logger2.d(
                                "init MonitorCommon,after %s,deviceId = %s,domainSwitchReady = %s",
                                lastTs, did, domainSwitchReady
                            )
                            // Read once, after the wait, so the same flag value drives both
                            // initApm and initNpth.
                            val enableJohor: Boolean =
                                MonitorDomainSwitchV546Model.isJohorEnabled
                            Logger2.i(TAG, "enable johor monitor domain = $enableJohor")

                            // Apm starts before Npth; initNpth also runs initGodzilla and the
                            // settings sync, so those come last.
                            initApm(ctx, enableJohor)
                            initNpth(ctx, enableJohor)
                            break
                        }
                        // Sleeps 50 ms between polls.
                        ThreadMonitor.sleepMonitor(50L)
                    }
                } catch (ignored: Exception) {
                }
            }
        }.start()
    }

    fun startFakeNameTask(ctx: Application) {
        // Queued independently of the monitor thread, so SmFakeNameHandler may start before or
        // after monitoring is ready.
        TaskScheduler.getInstance().addTask(SlardarSmFakeNameTask(ctx))
    }

    private class SlardarSmFakeNameTask(private val appContext: Application) :
        ActionConsumer<String?>("SmFakeNameHandler") {
        override fun run() {
            SmFakeNameHandler.start(appContext)
        }
    }

    /**
     * Builds the Godzilla plugin set from settings and OS version, then starts it; initNpth calls
     * this after Npth.init.
     */
    fun initGodzilla(application: Application) {
        // Init Godzilla

        // 添加plugin
        val builder = Godzilla.Builder(application)
            .plugin(
                SpBlockPlugin("double_turbo_quicken_engine")
            ) // 优化Toast BadToken的plugin
            .plugin(ToastBadTokenPlugin())
            // 优化SharePreferenceImpl$EditorImpl 相关的plugin。
            .plugin(SpFetcherDeadObjectPlugin())
        // 优化FinalizerDaemon相关的plugin
        builder.plugin(FinalizeTimeoutPlugin())
        // 优化[] has a jsDialog does not exist 相关的plugin
        builder.plugin(JsDialogBadTokenPlugin())
        // 优化Oppo Message NPE 相关的plugin
        builder.plugin(OppoMessageNPEPlugin())
        // 优化 Activity Stop NPE 相关的plugin
        builder.plugin(StopActivityNPEPlugin())
        // com.bytedance.platform.godzilla.crash.DeadSystemException异常。
        builder.plugin(DeadSystemExceptionPlugin(application))
        // Exactly one of these two plugins is added: crash mode 1 or 3 picks BadTokenPlugin, and
        // every other value picks ServerSideCrashesPlugin.
        if (SettingsHolder.crashMode == 1 || SettingsHolder.crashMode == 3) {
            builder.plugin(BadTokenPlugin())
        } else {
            builder.plugin(ServerSideCrashesPlugin())
        }
        // Art 优化
        builder.plugin(ArtOptimizerPlugin())

        builder.plugin(AnrDumpPlugin())

        builder.plugin(BitmapOomPlugin())

        // CursorWindowPlugin is added below API 26, Android12Plugin from API 31 up, and
        // Android8Plugin on API 27 exactly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.plugin(CursorWindowPlugin())
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.plugin(Android12Plugin())
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            builder.plugin(Android8Plugin())
        }

        val config = AnrOptConfig.get()

        // Only the value 1 adds these three plugins; any other value adds none of them.
        if (config.horaeEnable == 1) {
            builder.plugin(AnrStackPlugin())
            builder.plugin(ArrayIndexOutOfBoundsPlugin())
            builder.plugin(AnrThreadPlugin())
        }

        if (ResultWrapper.getQualityOpt().isPthreadHookEnabled) {
            builder.plugin(PthreadCreateHookPlugin(536576))
        }
        builder.plugin(CrashPluginGroup())

        if (AnrDeadSystemOptModel.isEnabled()) {
            builder.plugin(AnrDeadSystemPlugin())
            Logger2.i("AnrDeadSystemOpt", "add DeadSystemPlugin")
        }

        //extra crash analysis plugin
        builder.plugin(ExtraCrashPlugin())
        // Every plugin must be added before build. The built instance is started, and then a
        // second start with REGISTER_EXCEPTION is made through Godzilla.with().
        Godzilla.init(builder.build()).start()

        Godzilla.with().start(StartType.REGISTER_EXCEPTION)
    }

    /**
     * Runs on the monitor thread after initApm, in this order: Npth, then Godzilla, then
     * SettingsSync.
     */
    fun initNpth(application: Application, enableJohor: Boolean) {
        if (enableJohor) {
            // The domain override is applied before Npth.init, and only when enableJohor is true.
            Npth.setDomainName("https://monitor.example")
        }
        
        Npth.init(application, SlardarCommonParams(), true, true, true)
        InitTracer.mark("npth_init_done")
        
        initGodzilla(application)
        
        SettingsSync.sync(application)
    }

    /**
     * Starts Apm unless the downgrade switch is on; the closing log line runs either way.
     */
    fun initApm(app: Application, enableJohor: Boolean) {
        val singleAppContext = SingleAppContext.inst(app)
        if (isApmDowngradeEnabled()) {
            Logger2.w("[initMonitor]don't open apm")
        } else {
            var commonParams: JSONObject? = AppLog.getHeaderCopy()
            // A null or empty header is replaced by a new JSONObject, so the puts below always
            // have a target.
            if (commonParams == null || commonParams.length() <= 0) {
                commonParams = JSONObject()
            }
            // A JSONException stops the remaining puts and is logged, and Apm still starts with
            // whatever fields were already added.
            try {
                commonParams.put("aid", singleAppContext.aid)
                commonParams.put("device_id", AppLog.getServerDeviceId())
                commonParams.put("app_version", singleAppContext.version)
                commonParams.put("channel", singleAppContext.channel)
                commonParams.put(
                    "update_version_code",
                    singleAppContext.updateVersionCode
                )
            } catch (e: JSONException) {
                Logger2.e("fail to monitor init , error = %s", Log.getStackTraceString(e))
            }

            // enableJohor switches all three URL lists to their Boe variants together.
            val configFetchUrls: List<String> =
                if (enableJohor) MonitorSwitch.getBoeConfigFetchUrls() else MonitorSwitch.getConfigFetchUrls()
            val reportUrls: List<String> =
                if (enableJohor) MonitorSwitch.getBoeReportUrls() else MonitorSwitch.getReportUrls()
            val exceptionReportUrls: List<String> =
                if (enableJohor) MonitorSwitch.getBoeExceptionReportUrls() else MonitorSwitch.getExceptionReportUrls()

            val builder: ApmStartConfig.Builder = ApmStartConfig.builder()
            // The identity fields here come from SingleAppContext, while the device_id put into
            // commonParams comes from AppLog.
            builder
                   .aid(SingleAppContext.inst(app).aid)
                   .deviceId(SingleAppContext.inst(app).deviceId)
                   .appVersion(SingleAppContext.inst(app).version)
                   .updateVersionCode(SingleAppContext.inst(app).updateVersionCode.toString())
                   .channel(SingleAppContext.inst(app).channel)
                   .configFetchUrl(configFetchUrls)
                   .defaultReportUrls(reportUrls)
                   .exceptionLogDefaultReportUrls(exceptionReportUrls)
                   .params(commonParams)
                   .memoryReachTop(MemoryReachTopCallback())
                   .dynamicParams(SlardarDynamicParams())

            // 添加memory widget
            val memoryWidgetEnabled = ResultWrapper.getQualityOpt().getMemoryWidgetEnabled()
            Logger2.i(TAG,"[JatoInitializer]QualityOptExperiment.getConfig().memoryWidgetEnableV330 = $memoryWidgetEnabled")
            // The memory widget is added only when the quality option enables it.
            if (memoryWidgetEnabled) {
                builder.widget(MemoryWidget(MemoryWidgetConfig.newBuilder().build(), null))
            }

            if (enableJohor) {
                // ensureInit runs before ALog.sConfig is read. The log directory is passed to Apm
                // only when that config exists and its path is non-empty.
                ALogInitializer.ensureInit()
                // Apm上报日志
                val alogPath: String? = ALog.sConfig?.logDirPath?.takeIf {
                    it.isNotEmpty()
                }
                if (alogPath != null) {
                    builder.setAlogFilesDir(alogPath)
                }

                // 内存监控回调
                builder.widget(ApmMemoryWidget())
            }

            // 卡顿检测
            builder.blockDetect(true)
            // 严重卡顿检测
            builder.seriousBlockDetect(true)
            // The block-detection threshold is 2500 ms.
            builder.blockThresholdMs(2500L)

            Apm.getInstance().start(builder.build())
        }
        Logger2.v(
            " ----- initMonitor ----- , did=%s, level=%s",
            AppLog.getServerDeviceId(),
            1
        )
    }

    companion object {
        /**
         * Upper bound, in milliseconds, on the monitor thread's wait; it is compared against
         * lastTs.
         */
        private const val MAX_WAIT = 5000
        private const val TAG = "Slardar"
    }

}
