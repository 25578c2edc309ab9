package com.bytedance.lego.init.generate;

import com.bytedance.lego.init.IInitTaskCollector;
import com.bytedance.lego.init.model.InitPeriod;
import com.bytedance.lego.init.model.InitTaskInfo;
import com.fenrivel.novel.launch.inittasks.FrescoV2Initializer;
import com.fenrivel.novel.launch.inittasks.FrescoV3Initializer;
import com.fenrivel.novel.launch.inittasks.LaunchSceneMonitorInitializer;
import com.fenrivel.novel.launch.inittasks.LocationManagerInitializer;
import com.fenrivel.novel.launch.inittasks.NInterfaceInitializer;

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
    // Images are set up once the application has been created; the cold-start setting picks which one of the two runs.
    initTaskInfos.add(new InitTaskInfo("FrescoV2Initializer", new FrescoV2Initializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    initTaskInfos.add(new InitTaskInfo("FrescoV3Initializer", new FrescoV3Initializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
    // Warms the cover sizes on the default scheduler once the application has been created.
    initTaskInfos.add(new InitTaskInfo("LaunchSceneMonitorInitializer", new LaunchSceneMonitorInitializer(),
        InitPeriod.APP_SUPER2ONCREATEEND));
  }
}
