package com.bytedance.lego.init.generate;

import com.bytedance.lego.init.IInitTaskCollector;
import com.bytedance.lego.init.model.InitTaskInfo;

import java.util.List;

/**
 * Lists each AbsInitTask in the build with the period whose start runs it, in NovelApplication's period
 * order. No init task is in the build yet.
 */
public class InitTaskCollector__main_impl implements IInitTaskCollector {
  public InitTaskCollector__main_impl() {
  }

  @Override
  public void collectInitTask(List<InitTaskInfo> initTaskInfos) {
  }
}
