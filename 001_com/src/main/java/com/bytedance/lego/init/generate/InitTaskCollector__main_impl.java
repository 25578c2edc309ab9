package com.bytedance.lego.init.generate;

import com.bytedance.lego.init.IInitTaskCollector;
import com.bytedance.lego.init.model.InitPeriod;
import com.bytedance.lego.init.model.InitTaskInfo;
import com.fenrivel.novel.launch.inittasks.LocationManagerInitializer;
import com.fenrivel.novel.launch.inittasks.NInterfaceInitializer;
import com.fenrivel.novel.launch.inittasks.QueueSubWinInitializer;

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
    // Before super.onCreate: every activity gets its window queue from its creation on.
    initTaskInfos.add(new InitTaskInfo("QueueSubWinInitializer", new QueueSubWinInitializer(),
        InitPeriod.APP_ONCREATE2SUPER));
  }
}
