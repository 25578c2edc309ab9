/*
 * Starts the app in two phases and overrides BaseApplication's configuration queries by delegating
 * to settings and service singletons. attachBaseContext starts launch tracing, publishes the
 * application to AppContextDelegator, configures InitScheduler and runs its tasks, then attaches a
 * base context that may have been replaced. onCreate goes through safedkOnCreate, which can stop
 * early for some processes. Otherwise it runs the SystemTask periods around super.onCreate and
 * main-process initialisation, then starts delayed tasks. Both phases wrap their work in AppAgent
 * trace begin and end calls and record milestones in LaunchTrace and LaunchMonitor.
 */
package e.books.reading.apps

import common2.ActivityStackManager
import android.content.Context
import android.os.Build
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.AppAgent
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.lego.init.InitScheduler
import com.bytedance.lego.init.config.TaskConfig
import com.bytedance.lego.init.model.InitPeriod
import com.bytedance.push.starter.PushHook
import com.bytedance.rheatrace.core.RheaTrace3
import com.bytedance.vision.repair.Repair
import com.facebook.FacebookSdk
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import com.ss.android.common.util.ToolUtils
import com.fenrivel.baselib.sync.AppContextDelegator
import com.fenrivel.baselib.sync.basetask.CustomTask
import com.fenrivel.baselib.sync.basetask.SystemTask
import com.fenrivel.novel.base.BaseServices
import com.fenrivel.novel.config.ISettingConfig
import com.fenrivel.novel.launch.inittasks.LocationManagerInitializer
import com.fenrivel.novel.ssconfig.getOverallScore
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.AppReportTeaConfigModel
import app.ensure.DebugConfig
import hook.AppLifecycleHook
import initializer.MainProcessInitializer
import java.util.concurrent.ThreadPoolExecutor
import safemode.SafeModeHandler
import startup.LaunchMonitor
import startup.LaunchProfiler
import app.visibility.LaunchTimeHolder
import app.visibility.SettingsHolder
import textsize.TextSizeHelper
import trace.LaunchTrace
import app.network.response.FeatureSwitch

class NovelApplication : AbsSplitApplication() {

    /**
     * Returns false, so safedkOnCreate never stops at this check.
     */
    fun shouldSkipOnCreate(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun safedkOnCreate(application: NovelApplication) {
            AppAgent.onTrace("onCreate", true)
            val instance = LaunchTrace
            instance.record("app_on_create_start")

            if (application.shouldSkipOnCreate()) {
                AppAgent.onTrace("onCreate", false)
                return
            }
            // Each early return closes the onCreate trace but skips super.onCreate, the init
            // periods and every later step. The ':bm' process and a false PushHook result both end
            // here.
            if (application.isBmProcess()) {
                AppAgent.onTrace("onCreate", false)
                return
            }
            if (!PushHook.onHookApplicationOnCreate(application)) {
                AppAgent.onTrace("onCreate", false)
                return
            }
            // The two periods wrap super.onCreate and main-process initialisation, in this order,
            // before delayed tasks are started.
            SystemTask.runPeriod(InitPeriod.APP_ONCREATE2SUPER)
            application.superOnCreate()
            // Only the main process runs MainProcessInitializer. Other processes go straight on to
            // the next period.
            if (ToolUtils.isMainProcess(application)) {
                MainProcessInitializer.init(application)
            }
            SystemTask.runPeriod(InitPeriod.APP_SUPER2ONCREATEEND)

            // 启动延迟初始化任务
            InitScheduler.startDispatchDelayTask()

            // Facebook data processing options are applied only when the setting enables them.
            if (ISettingConfig.IMPL.isSetFacebookSdkDataOptions()) {
                FacebookSdk.setDataProcessingOptions(arrayOf("LDU"), 0, 0)
            }
            AppLifecycleHook().onAppCreate(application)

            LaunchTimeHolder.recordCreateEnd()

            instance.record("app_on_create_end")
            LaunchMonitor.mark("app_on_create_end")
            CustomTask.notifyEvent("Application", "onCreateEnd")

            AppAgent.onTrace("onCreate", false)
        }
    }

    /**
     * Emits the <init> trace begin and end back to back while the instance is being constructed.
     */
    init {
        AppAgent.onTrace("<init>", true)
        AppAgent.onTrace("<init>", false)
    }

    override fun <T> getConfigValue(key: String, defValue: T): T {
        return SsConfigManager.getAbValueRecorded(key, defValue)
    }

    override fun getAppConfig(): ActivityStackManager {
        return BaseServices.getActivityStackManager()
    }

    override fun hasFeature(eventName: String): Boolean {
        return AppReportTeaConfigModel.shouldReportEvent(eventName)
    }

    override fun getTextScale(): Float {
        return getOverallScore()
    }

    override fun isDebugMode(): Boolean {
        // Debug mode is the negation of the activity stack manager's release flag.
        return !BaseServices.getActivityStackManager().isReleaseMode()
    }

    override fun applyTextSize(textView: TextView, sp2px: Int, mScaled: Int) {
        TextSizeHelper.applyTextSize(textView, sp2px, mScaled)
    }

    /**
     * A null process name counts as not the ':bm' process.
     */
    fun isBmProcess(): Boolean {
        val curProcessName = com.ss.android.common.util.ToolUtils.getCurProcessName(this)
        if (curProcessName != null && curProcessName.endsWith(":bm")) return true
        return false
    }

    /**
     * super.onCreate is not called here directly. safedkOnCreate reaches it through superOnCreate,
     * after the APP_ONCREATE2SUPER period.
     */
    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Le/books/reading/apps/NovelApplication;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        safedkOnCreate(this)
    }

    /**
     * Lets the companion function call BaseApplication.onCreate, which it cannot reach through
     * super.
     */
    private fun superOnCreate() {
        super.onCreate()
    }

    public override fun attachBaseContext(base: Context) {
        com.bytedance.apm.agent.v2.instrumentation.AppAgent.onTrace(
            "attachBaseContext", true
        )
        // LaunchTrace is initialised with base before any record call in this method.
        val instanceO = LaunchTrace
        instanceO.init(base)
        RheaTrace3.init(base)

        LaunchTimeHolder.recordAttachStart()
        LaunchMonitor.start()
        LaunchMonitor.mark("app_start")
        LaunchProfiler.begin()

        val instanceO3 = DebugConfig
        instanceO3.setup(false, false)
        FeatureSwitch.enable("drama")
        AppLifecycleHook().onAttach(this)

        SettingsHolder.init(base)
        // Set before initTasks and before super.attachBaseContext, so init tasks and lazy
        // singletons that read AppContextDelegator, such as the widget store's preferences, find
        // it already set.
        AppContextDelegator.application = this
        AppContextDelegator.baseContext = base
        val isMainProcess = com.ss.android.common.util.ToolUtils.isMainProcess(base)
        val curProcessName = com.ss.android.common.util.ToolUtils.getCurProcessName(base)
        val builder = TaskConfig.Builder(base, isMainProcess, curProcessName)
        // Init tasks run on TTExecutors' normal executor, cast to ThreadPoolExecutor, which throws
        // ClassCastException if it is another type. The scheduler gets a timeout value of 12 *
        // 1000 = 12000, exception catching is off, and privacy agreement comes from whether the
        // user has activated.
        InitScheduler.config(
            builder.setExecutorService(TTExecutors.getNormalExecutor() as ThreadPoolExecutor)
                .isDebug(instanceO3.isDebug())
                .setTimeOut(12 * 1000).enableCatchException(false)
                .agreePrivacyPopupWindow(ISettingConfig.IMPL.hasUserActivated(base)).build()
        )
        instanceO.record("init_tasks_start")
        InitScheduler.initTasks()
        instanceO.record("init_tasks_end")
        LaunchMonitor.mark("app_attach_init_tasks_end")
        SystemTask.runPeriod(InitPeriod.APP_ATTACHBASE2SUPER)

        // Only super.attachBaseContext receives the context from LocationManagerInitializer, or
        // base when that returns null. SafeModeHandler still registers with the original base.
        val context = LocationManagerInitializer.getAttachContext() ?: base
        super.attachBaseContext(context)
        // Repair.fixDynamicProxy runs only on API level 23, after the base context is attached.
        if (Build.VERSION.SDK_INT == 23) {
            Repair.fixDynamicProxy()
        }
        SafeModeHandler.register(base)
        instanceO.record("safe_mode_handler_registered")
        SystemTask.runPeriod(InitPeriod.APP_SUPER2ATTACHBASEEND)
        com.bytedance.apm.agent.v2.instrumentation.AppAgent.onTrace("attachBaseContext", false)
    }

}
