package com.bytedance.lego.init.generate;

import com.bytedance.lego.init.IInitTaskCollector;
import com.bytedance.lego.init.model.InitPeriod;
import com.bytedance.lego.init.model.InitTaskInfo;
import com.fenrivel.novel.launch.inittasks.BookDownloadInitializer;
import com.fenrivel.novel.launch.inittasks.AppWidgetInitializer;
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
import com.fenrivel.novel.launch.inittasks.PushAuthEngineInitializer;
import com.fenrivel.novel.launch.inittasks.ObnoRixInitializer;
import com.fenrivel.novel.launch.inittasks.MediaLoaderInitializer;
import com.fenrivel.novel.launch.inittasks.SsConfigDispatchInitializer;
import com.fenrivel.novel.launch.inittasks.UgBaseInitializer;
import com.fenrivel.novel.launch.inittasks.SparkInitializer;
import com.fenrivel.novel.launch.inittasks.AabDeliveryManagerInitializer;
import com.fenrivel.novel.launch.inittasks.AnimationDowngradeInitializer;
import com.fenrivel.novel.launch.inittasks.ByteSyncInitializer;
import com.fenrivel.novel.launch.inittasks.SecLinkInitializer;
import com.fenrivel.novel.launch.inittasks.UgDelayInitializer;
import com.fenrivel.novel.launch.inittasks.WsChannelInitializer;
import com.fenrivel.novel.launch.inittasks.ChromeDirOptInitializer;
import com.fenrivel.novel.launch.inittasks.PraiseDialogInitializer;
import com.fenrivel.novel.launch.inittasks.AppLifecycleInitializer;
import com.fenrivel.novel.launch.inittasks.ALogInitializer;
import com.fenrivel.novel.launch.inittasks.SuperThreadInitializer;
import com.fenrivel.novel.launch.inittasks.SysOptimizerInitializer;
import com.fenrivel.novel.launch.inittasks.BDMSSdkInitializer;
import com.fenrivel.novel.launch.inittasks.SsConfigInitializer;
import com.fenrivel.novel.launch.inittasks.AabSplitInitializer;
import com.fenrivel.novel.launch.inittasks.AndInflateInitializer;
import com.fenrivel.novel.launch.inittasks.AndInflaterMainInitializer;
import com.fenrivel.novel.launch.inittasks.AnrDispatchOptInitializer;
import com.fenrivel.novel.launch.inittasks.AppLifecycleMonitorInitializer;
import com.fenrivel.novel.launch.inittasks.DebugAsyncWidgetInitializer;
import com.fenrivel.novel.launch.inittasks.HoraeInitializer;
import com.fenrivel.novel.launch.inittasks.Nuwa51SamsungFixInitializer;
import com.fenrivel.novel.launch.inittasks.NuwaInitializer;
import com.fenrivel.novel.launch.inittasks.PiaInitTask;
import com.fenrivel.novel.launch.inittasks.PiaInitTaskV2;
import com.fenrivel.novel.launch.inittasks.ReleaseSourceTask;
import com.fenrivel.novel.launch.inittasks.TaskCenterInitializer;
import com.fenrivel.novel.launch.inittasks.TrafficMonitorInitializer;
import com.fenrivel.novel.launch.inittasks.TTAccountInitializer;
import com.fenrivel.novel.launch.inittasks.UserPrivilegeInitializer;
import com.fenrivel.novel.launch.inittasks.SplashAdInitializer;
import com.fenrivel.novel.launch.inittasks.AdsStartInitializer;
import com.fenrivel.novel.launch.inittasks.ByteBillingSdkInitializer;
import com.fenrivel.novel.launch.inittasks.HttpServiceInitializer;
import com.fenrivel.novel.launch.inittasks.RouterInitializer;
import com.fenrivel.novel.launch.inittasks.DoFrameControllerInitializer;
import com.fenrivel.novel.launch.inittasks.TTNetWorkInitializer;
import com.fenrivel.novel.launch.inittasks.TTNetWorkInitializerV2;

import com.fenrivel.novel.launch.inittasks.RegionManagerInitializer;
import com.fenrivel.novel.launch.inittasks.RpcInitializer;
import com.fenrivel.novel.launch.inittasks.LaunchConfigInitializer;
import com.fenrivel.novel.launch.inittasks.SlardarInitializer;
import com.fenrivel.novel.launch.inittasks.EncryptInitializer;
import com.fenrivel.novel.launch.inittasks.MeloloDayNightInitializer;
import com.fenrivel.novel.launch.inittasks.PreloadWithOkHttpInitializer;
import com.fenrivel.novel.launch.inittasks.EmergencyInitializer;
import com.fenrivel.novel.launch.inittasks.SwpieBackInitializer;
import com.fenrivel.novel.launch.inittasks.DiskOptInitializer;
import com.fenrivel.novel.launch.inittasks.DislikeCardConfigInitializer;
import com.fenrivel.novel.launch.inittasks.SocialInitializer;
import com.fenrivel.novel.launch.inittasks.SeriesInitializer;
import com.fenrivel.novel.launch.inittasks.LuckyCatLiteInitializer;
import com.fenrivel.novel.launch.inittasks.StartupUiDelayInitTask;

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
    // The activity tracking: launch timing, the launch tracker (main process), page visits and the nav-bar services.
    initTaskInfos.add(new InitTaskInfo("AppLifecycleInitializer", new AppLifecycleInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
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
    // Its launch setting picks it or LaunchSceneMonitorInitializer: one of the two runs.
    initTaskInfos.add(new InitTaskInfo("HttpServiceInitializer", new HttpServiceInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // The router takes the app's scheme and links before any page is opened by route.
    // TTNet reads its start settings, so both tasks come once they are loaded; the settings pick which runs, and
    // the first one runs after the other tasks of the period.
    initTaskInfos.add(new InitTaskInfo("TTNetWorkInitializer", new TTNetWorkInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("TTNetWorkInitializerV2", new TTNetWorkInitializerV2(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("RouterInitializer", new RouterInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The RPC client (config, serializers, TTNet transport, the result check) once TTNet is set up.
    initTaskInfos.add(new InitTaskInfo("RpcInitializer", new RpcInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // Then the launch config (the gender-preference config) is asked for; its callbacks get it.
    initTaskInfos.add(new InitTaskInfo("LaunchConfigInitializer", new LaunchConfigInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The frame controller reads the fluency settings, so it starts once they are loaded.
    initTaskInfos.add(new InitTaskInfo("DoFrameControllerInitializer", new DoFrameControllerInitializer(),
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
    // The push-permission engine runs its scenes' strategies from the start.
    initTaskInfos.add(new InitTaskInfo("PushAuthEngineInitializer", new PushAuthEngineInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The plugin sessions start once the application has been created (main process only).
    initTaskInfos.add(new InitTaskInfo("ObnoRixInitializer", new ObnoRixInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // A blocking task: the AAB splits are loadable as soon as the base context is attached.
    initTaskInfos.add(new InitTaskInfo("AabSplitInitializer", new AabSplitInitializer(), InitPeriod.APP_SUPER2ATTACHBASEEND));
    // Nuwa's GC fix for old Samsung devices, before the heap fills.
    initTaskInfos.add(new InitTaskInfo("Nuwa51SamsungFixInitializer", new Nuwa51SamsungFixInitializer(),
        InitPeriod.APP_SUPER2ATTACHBASEEND));
    // Before super.onCreate: the lifecycle monitor sees the first activity.
    initTaskInfos.add(new InitTaskInfo("AppLifecycleMonitorInitializer", new AppLifecycleMonitorInitializer(),
        InitPeriod.APP_ONCREATE2SUPER));
    // The monitors (APM, the crash SDK and Godzilla's crash fixes) start on their own thread as soon as onCreate
    // begins; that thread waits for the device id and the settings.
    initTaskInfos.add(new InitTaskInfo("SlardarInitializer", new SlardarInitializer(), InitPeriod.APP_ONCREATE2SUPER));
    // Horae moves component start-up off the main thread, so it starts before the components are created.
    initTaskInfos.add(new InitTaskInfo("HoraeInitializer", new HoraeInitializer(), InitPeriod.APP_ONCREATE2SUPER));
    // The runtime tuning that the settings switch, once the application has been created.
    initTaskInfos.add(new InitTaskInfo("TaskCenterInitializer", new TaskCenterInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("NuwaInitializer", new NuwaInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("AnrDispatchOptInitializer", new AnrDispatchOptInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("AndInflateInitializer", new AndInflateInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("TrafficMonitorInitializer", new TrafficMonitorInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // PiaInitTask and PiaInitTaskV2 skip each other: the local Pia setting picks the one that runs.
    initTaskInfos.add(new InitTaskInfo("PiaInitTask", new PiaInitTask(), InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("PiaInitTaskV2", new PiaInitTaskV2(), InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("DebugAsyncWidgetInitializer", new DebugAsyncWidgetInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // The main screen's layouts are inflated ahead while the splash shows.
    initTaskInfos.add(new InitTaskInfo("AndInflaterMainInitializer", new AndInflaterMainInitializer(),
        InitPeriod.SPLASH_SUPER2ONCREATEEND));
    // Once the main screen is up, the key-value store drops what expired and writes to disk.
    initTaskInfos.add(new InitTaskInfo("ReleaseSourceTask", new ReleaseSourceTask(), InitPeriod.MAIN_SUPER2ONRESUMEEND));
    // Likewise the home service's disk optimisation: the cache files untouched for a week go, off the cold start's path.
    initTaskInfos.add(new InitTaskInfo("DiskOptInitializer", new DiskOptInitializer(), InitPeriod.MAIN_SUPER2ONRESUMEEND));
    // The settings and experiments load at the end of the period before super.onCreate (runLast), so the tasks
    // after super.onCreate read them; a failed experiment fetch is retried.
    initTaskInfos.add(new InitTaskInfo("SsConfigInitializer", new SsConfigInitializer(), InitPeriod.APP_ONCREATE2SUPER));
    // The security SDK starts once the application has been created, and follows the Libra responses for its config.
    initTaskInfos.add(new InitTaskInfo("BDMSSdkInitializer", new BDMSSdkInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The shared thread pool is set up from the kept local setting before onCreate makes any pool.
    initTaskInfos.add(new InitTaskInfo("SuperThreadInitializer", new SuperThreadInitializer(), InitPeriod.APP_SUPER2ATTACHBASEEND));
    // The heap, native-thread, native-bitmap and GPU tuning that the settings ask for.
    initTaskInfos.add(new InitTaskInfo("SysOptimizerInitializer", new SysOptimizerInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // A blocking task: the log file writer is ready as soon as the base context is attached.
    initTaskInfos.add(new InitTaskInfo("ALogInitializer", new ALogInitializer(), InitPeriod.APP_SUPER2ATTACHBASEEND));
    // The five-star dialog asks the server once the main screen is in front, and shows over it when it may.
    initTaskInfos.add(new InitTaskInfo("PraiseDialogInitializer", new PraiseDialogInitializer(),
        InitPeriod.MAIN_SUPER2ONRESUMEEND));

    // The account SDK, its token and the sign-in platforms, and the session-expiry listener.
    initTaskInfos.add(new InitTaskInfo("TTAccountInitializer", new TTAccountInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // After the account: the ad ids, the user's privileges and the commercial strategy's disk copy; then the
    // splash ad module gets its share tools.
    initTaskInfos.add(new InitTaskInfo("UserPrivilegeInitializer", new UserPrivilegeInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("SplashAdInitializer", new SplashAdInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The ad modules and SDK, unless the launch experiment holds them for the first feed show (AdsInitializer).
    initTaskInfos.add(new InitTaskInfo("AdsStartInitializer", new AdsStartInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The billing SDK, with the privacy links; 15 s later instead when the cold-start optimisation holds it back.
    initTaskInfos.add(new InitTaskInfo("ByteBillingSdkInitializer", new ByteBillingSdkInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The back-flow requests' encryption context takes the device and user ids once the account is set up.
    initTaskInfos.add(new InitTaskInfo("EncryptInitializer", new EncryptInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // Before any WebView: a process other than the main one gets a WebView directory of its own when the setting says so.
    initTaskInfos.add(new InitTaskInfo("ChromeDirOptInitializer", new ChromeDirOptInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // Once the application has been created; with the cold-start optimisation on and the growth module not ready,
    // the AAB delivery, SecLink and the animation choice wait 15 s, and the UG SDK waits when UG is already up.
    initTaskInfos.add(new InitTaskInfo("AabDeliveryManagerInitializer", new AabDeliveryManagerInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("SecLinkInitializer", new SecLinkInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // After the device score: low-scoring devices turn page animations down.
    initTaskInfos.add(new InitTaskInfo("AnimationDowngradeInitializer", new AnimationDowngradeInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("UgDelayInitializer", new UgDelayInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("ByteSyncInitializer", new ByteSyncInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The push channel's domain is refreshed, then the growth module is told (at most 2 s later).
    initTaskInfos.add(new InitTaskInfo("WsChannelInitializer", new WsChannelInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // Spark at the start when the launch experiment is off (SparkInitializerV2 takes it to the first feed show when on).
    initTaskInfos.add(new InitTaskInfo("SparkInitializer", new SparkInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("UgBaseInitializer", new UgBaseInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The video engine's media loader starts with the app when both its function and its setting are on.
    initTaskInfos.add(new InitTaskInfo("MediaLoaderInitializer", new MediaLoaderInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The region service starts and the region is asked again, after the launch settled on one.
    initTaskInfos.add(new InitTaskInfo("RegionManagerInitializer", new RegionManagerInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // A sync task: the day/night mode is set before the first activity shows.
    initTaskInfos.add(new InitTaskInfo("MeloloDayNightInitializer", new MeloloDayNightInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // The other preload path of PreLoadInitializerV2 (the same setting picks one), and the currency preload.
    initTaskInfos.add(new InitTaskInfo("PreloadWithOkHttpInitializer", new PreloadWithOkHttpInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("EmergencyInitializer", new EmergencyInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // Swipe-back follows the activities from the first one on.
    initTaskInfos.add(new InitTaskInfo("SwpieBackInitializer", new SwpieBackInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The short-drama feed's dislike reasons are loaded from the server once the application has been created.
    initTaskInfos.add(new InitTaskInfo("DislikeCardConfigInitializer", new DislikeCardConfigInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // The desktop widgets are registered and their providers synced once the application has been created (15 s
    // later with the cold-start optimisation on and the growth page hidden); the add-widget guide joins the bus.
    initTaskInfos.add(new InitTaskInfo("AppWidgetInitializer", new AppWidgetInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The social feature (its implementation, else the default) is set up once the application has been created.
    initTaskInfos.add(new InitTaskInfo("SocialInitializer", new SocialInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The book and comic downloaders (their implementations, else the defaults) are set up in the main process once
    // the application has been created, with the limits that the settings hold then.
    initTaskInfos.add(new InitTaskInfo("BookDownloadInitializer", new BookDownloadInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    // The series feature (its implementation, else the default) is set up once the application has been created;
    // then the LuckyCat lite SDK starts, delayed when a series is downloaded and the V548 setting says so.
    initTaskInfos.add(new InitTaskInfo("SeriesInitializer", new SeriesInitializer(), InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("LuckyCatLiteInitializer", new LuckyCatLiteInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // Once the main screen is up, the start's UI is done: the series player held since is let go.
    initTaskInfos.add(new InitTaskInfo("StartupUiDelayInitTask", new StartupUiDelayInitTask(),
        InitPeriod.MAIN_SUPER2ONRESUMEEND));
  }
}
