/*
 * Registers no period tasks: collectPeriodTask leaves the given list exactly as it was passed in,
 * whether empty or not.
 */
package com.bytedance.lego.init.generate;

import com.bytedance.lego.init.IPeriodTaskCollector;
import com.bytedance.lego.init.model.PeriodTaskInfo;

import java.util.List;

public class PeriodTaskCollector__main_impl implements IPeriodTaskCollector{
  public PeriodTaskCollector__main_impl(){}

  @Override
  public void collectPeriodTask(List<PeriodTaskInfo> periodTaskInfos) {
  }
}
