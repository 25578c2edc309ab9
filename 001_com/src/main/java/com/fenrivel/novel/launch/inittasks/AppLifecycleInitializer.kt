/*
 * Sets up app-wide activity tracking at startup and registers one lifecycle callback that keeps
 * launch timing, the main-activity-alive flag, the activity recorder and the resumed-activity
 * tracker in step with every activity. doInitialize runs the setup in order: activity stack,
 * launch timers (main process only), callback registration, then the home and nav bar services. On
 * each activity creation the callback first makes sure Spark is initialized for Spark or web pages
 * through preInitSpark, then records first-page and launch-page data. On each resume it decides
 * whether the launch has ended.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.config.ActivityStack
import app.ensure.ErrorReporter
import app.launch.LaunchPageMonitor
import app.obsavik.LaunchTracker
import app.lifecycle.SimpleActivityLifecycleCallbacks
import app.network.response.DensityUtil
import app.network.response.Logger2
import app.pagevisit.PageVisitNotifier
import app.resume.ResumedActivityTracker
import app.runtime.isActivityTag
import app.runtime.isMainActivity
import app.runtime.isSplashActivity
import servicelocator.ServiceLocator
import app.spark.SparkInitState
import app.visibility.AppInstallChecker
import app.visibility.LaunchTimeHolder
import com.bytedance.hybrid.spark.page.SparkActivity
import com.bytedance.lynx.hybrid.HybridEnvironment
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.base.ActivityRecorder
import com.fenrivel.novel.feature.bookreader.INovelReader
import com.fenrivel.novel.home.api.IHomeService
import com.fenrivel.novel.hybrid.spark.i.SparkInitDelegator
import com.fenrivel.novel.launch.safemode.SafeModeActivity
import com.fenrivel.novel.navbar.api.INavBarColorService
import com.fenrivel.novel.navbar.api.INavBarService
import com.fenrivel.novel.pages.IMainFragmentService
import com.fenrivel.novel.push.AppSdkActivity

class AppLifecycleInitializer : AbsInitTask() {

    companion object {
        /**
         * Static entry that only forwards to preInitSpark on the given initializer;
         * onActivityCreated calls it before any of its other work.
         */
        @JvmStatic
        fun dispatchPreCreate(
            initializer: AppLifecycleInitializer,
            application: Application,
            activity: Activity,
            savedInstanceState: Bundle?,
        ) {
            initializer.preInitSpark(application, activity, savedInstanceState)
        }
    }

    override fun doInitialize(application: Application) {
        ActivityStack.getInstance().init(application)
        // Launch timing starts only in the main process, while the lifecycle callback and the
        // services below are set up in every process.
        if (DensityUtil.isMainProcess(application)) {
            LaunchTimeHolder.recordLaunchStart()
            LaunchTracker.instance.start()
        }
        registerActivityCallbacks(application)
        // Each service is looked up by interface and may be absent, in which case the ?. call
        // skips it without error.
        ServiceManager.getService(IHomeService::class.java)?.addHotLaunchReporter()
        ServiceManager.getService(INavBarService::class.java)?.init(application)
        ServiceManager.getService(INavBarColorService::class.java)?.init(application)
    }

    fun registerActivityCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)
                // Runs first, so Spark is initialized before the rest of this callback touches the
                // new activity.
                dispatchPreCreate(this@AppLifecycleInitializer, application, activity, savedInstanceState)

                // Only the first created activity is recorded, as true when it is an
                // AppSdkActivity or the splash page; for example, a cold start through the splash
                // screen records true, and opening straight into a web page records false.
                if (!AppInstallChecker.isFirstPageRecorded()) {
                    AppInstallChecker.recordFirstPage(activity is AppSdkActivity || activity.isSplashActivity())
                }

                // While the launch page is monitored, splash, main and AppSdkActivity pages count
                // as the normal launch path, and any other page stops the monitor.
                if (LaunchPageMonitor.isMonitoring()) {
                    if (!activity.isSplashActivity() && !activity.isMainActivity() && activity !is AppSdkActivity) {
                        LaunchPageMonitor.stop("switch to other page")
                    }
                }

                if (activity.isMainActivity()) {
                    ActivityStack.isMainActivityAlive = true
                }

                // Creation, start, stop and destruction are all passed to the same
                // ActivityRecorder instance, so it sees each activity's full lifecycle.
                ActivityRecorder.getInstance().onCreated(activity)

                AbsActivity.CLASS_LOCK.setLocked(false)
            }

            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                ResumedActivityTracker.onResumed(activity)

                val isAppSdkActivity = activity is AppSdkActivity

                // Resumes of splash, AppSdkActivity and SafeModeActivity pages are not counted as
                // page visits.
                if (!isAppSdkActivity && !activity.isSplashActivity() && activity !is SafeModeActivity) {
                    PageVisitNotifier.onPageResumed()
                }

                if (!LaunchTimeHolder.isLaunchFinished()) {
                    // The launch ends on the first content page that is neither the main page nor the reader
                    val shouldHandleActivityResumed = !isAppSdkActivity
                            && !activity.isSplashActivity()
                            && activity !is SafeModeActivity
                            && ServiceManager.getService(IMainFragmentService::class.java)
                        ?.let { service ->
                            !service.isMainPage(activity)
                                    && !activity.isActivityTag("Reader_Detail_Activity")
                                    && !ServiceLocator.getService(INovelReader::class.java).isReaderActivity(activity)
                        } ?: false

                    // A missing IMainFragmentService makes the condition false, so the launch
                    // stays open and is checked again on the next resume.
                    if (shouldHandleActivityResumed) {
                        LaunchTimeHolder.finishLaunch(activity)
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {
                super.onActivityPaused(activity)
                ResumedActivityTracker.onPaused(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                super.onActivityStarted(activity)
                ActivityRecorder.getInstance().onStarted(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                super.onActivityStopped(activity)
                ActivityRecorder.getInstance().onStopped(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                // Pairs with the flag set on creation, so ActivityStack reflects whether a main
                // activity is currently alive.
                if (activity.isMainActivity()) {
                    ActivityStack.isMainActivityAlive = false
                }
                ActivityRecorder.getInstance().onDestroyed(activity)
            }
        })
    }

    fun preInitSpark(application: Application, activity: Activity, savedInstanceState: Bundle?) {
        // Spark and web pages need Spark to be initialized before they are created
        if (activity is SparkActivity || activity.isActivityTag("WebViewActivity")) {
            // When Spark is not ready, the caller name is recorded before init so the
            // initialization can be traced back to this path.
            if (!SparkInitState.isReady()) {
                SparkInitState.recordInitCaller("AppLifecycleInitializer#onActivityPreCreated")

                // Reports the inconsistent state where Spark counts as initialized but the hybrid
                // environment has no Lynx config; initialization still runs below in that case.
                if (SparkInitState.isInitialized() && HybridEnvironment.getInstance().lynxConfig == null) {
                    ErrorReporter.reportMessage("openSparkAct, isInitialized=true, but HybridEnvironment.instance.lynxConfig=null")
                }

                Logger2.log("SparkTag", "SparkActivity onActivityPreCreated, but spark not inited, must doInitialize!")
                SparkInitDelegator.init(application)
            }
        }
    }
}
