package com.bytedance.lego.init.generate;

import android.app.Application;
import app.obsavik.LaunchTracker;
import com.bytedance.lego.init.IInitTaskCollector;
import com.bytedance.lego.init.model.InitPeriod;
import com.bytedance.lego.init.model.InitTaskInfo;
import com.fenrivel.novel.launch.inittasks.NetworkMonitorInitializer;
import com.fenrivel.novel.launch.inittasks.SsConfigDispatchInitializer;
import com.fenrivel.novel.launch.inittasks.WebViewClientHookInitializer;
import com.fenrivel.baselib.sync.basetask.AbsInitTask;
import com.fenrivel.novel.launch.inittasks.ByteBenchInitializer;
import com.fenrivel.novel.launch.inittasks.ByteBenchInitializerV2;
import com.fenrivel.novel.launch.inittasks.JatoInitializer;
import com.fenrivel.novel.launch.inittasks.FrescoV2Initializer;
import com.fenrivel.novel.launch.inittasks.FrescoV3Initializer;
import com.fenrivel.novel.launch.inittasks.LaunchSceneMonitorInitializer;
import com.fenrivel.novel.launch.inittasks.LocationManagerInitializer;
import com.fenrivel.novel.launch.inittasks.AppLaunchViewPreloadInitializer;
import com.fenrivel.novel.launch.inittasks.PreLoadInitializerV2;
import com.fenrivel.novel.launch.inittasks.NInterfaceInitializer;
import com.fenrivel.novel.launch.inittasks.ThreadInitializer;
import com.fenrivel.novel.launch.inittasks.QueueSubWinInitializer;
import com.fenrivel.novel.launch.inittasks.ShareInitializer;
import com.fenrivel.novel.launch.inittasks.ObnoRixInitializer;

import com.ss.android.common.util.ToolUtils;
import java.util.List;

/**
 * Lists each AbsInitTask in the build with the period whose start runs it, in NovelApplication's period
 * order.
 */
public class InitTaskCollector__main_impl implements IInitTaskCollector {
  public InitTaskCollector__main_impl() {
  }

  @Override
  public void collectInitTask(List<InitTaskInfo> initTaskInfos) {
    // Before super.attachBaseContext: feature registrations come before anything asks for a feature.
    initTaskInfos.add(new InitTaskInfo("NInterfaceInitializer", new NInterfaceInitializer(),
        InitPeriod.APP_ATTACHBASE2SUPER));
    // NovelApplication attaches the locale context that LocationManagerInitializer leaves.
    initTaskInfos.add(new InitTaskInfo("LocationManagerInitializer", new LocationManagerInitializer(),
        InitPeriod.APP_ATTACHBASE2SUPER));
    // The global RxJava error handler, before the tasks that use Rx.
    initTaskInfos.add(new InitTaskInfo("ThreadInitializer", new ThreadInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The launch-reason part of AppLifecycleInitializer (not in the build): LaunchTracker follows the activities
    // from the first one on, in the main process.
    initTaskInfos.add(new InitTaskInfo("AppLifecycleInitializer", new AbsInitTask() {
      @Override
      public void doInitialize(Application application) {
        if (ToolUtils.isMainProcess(application)) LaunchTracker.Companion.getInstance().start();
      }
    }, InitPeriod.APP_SUPER2ONCREATEEND));
    // After super.onCreate: the device score for the text scale (one of the two runs, or neither when the
    // launch experiment moves it to the first feed show).
    initTaskInfos.add(new InitTaskInfo("ByteBenchInitializer", new ByteBenchInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("ByteBenchInitializerV2", new ByteBenchInitializerV2(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // The runtime tuning (thread priority, GC, boost) once the settings can be read.
    initTaskInfos.add(new InitTaskInfo("JatoInitializer", new JatoInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // Images are set up once the application has been created; the cold-start setting picks which one of the two runs.
    initTaskInfos.add(new InitTaskInfo("FrescoV2Initializer", new FrescoV2Initializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("FrescoV3Initializer", new FrescoV3Initializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // Warms the cover sizes on the default scheduler once the application has been created.
    initTaskInfos.add(new InitTaskInfo("LaunchSceneMonitorInitializer", new LaunchSceneMonitorInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // The launch preload starts its nodes once the application has been created; then the launch op is posted.
    initTaskInfos.add(new InitTaskInfo("PreLoadInitializerV2", new PreLoadInitializerV2(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // Once the settings are loaded: settings and experiments refresh when the device id is ready, then every 61 min.
    initTaskInfos.add(new InitTaskInfo("SsConfigDispatchInitializer", new SsConfigDispatchInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // The network SDK's weak-network grade, and the weak-network help (protect timeout, Wi-Fi/LTE guide).
    initTaskInfos.add(new InitTaskInfo("NetworkMonitorInitializer", new NetworkMonitorInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // A WebView whose render process is gone is reported instead of crashing the app.
    initTaskInfos.add(new InitTaskInfo("WebViewClientHookInitializer", new WebViewClientHookInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("AppLaunchViewPreloadInitializer", new AppLaunchViewPreloadInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // Before super.onCreate: every activity gets its window queue from its creation on.
    initTaskInfos.add(new InitTaskInfo("QueueSubWinInitializer", new QueueSubWinInitializer(),
        InitPeriod.APP_ONCREATE2SUPER));
    // The share SDK gets the app's configs once the application has been created (main process only).
    initTaskInfos.add(new InitTaskInfo("ShareInitializer", new ShareInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The plugin sessions start once the application has been created (main process only).
    initTaskInfos.add(new InitTaskInfo("ObnoRixInitializer", new ObnoRixInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
  }
}
