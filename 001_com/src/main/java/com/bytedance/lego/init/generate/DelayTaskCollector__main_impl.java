/*
 * Fills the caller's list with four delayed startup tasks for the main_impl group. Each task is
 * wrapped in a DelayTaskInfo carrying its name, a new task instance, a flag, a one-element scope
 * list, a zero and a DelayTime. Entries are appended in a fixed order after whatever the list
 * already holds, and nothing is removed. A null list throws NullPointerException at the first add.
 */
package com.bytedance.lego.init.generate;

import com.bytedance.lego.init.IDelayTaskCollector;
import com.bytedance.lego.init.model.DelayTaskInfo;
import com.bytedance.lego.init.model.DelayTime;
import com.bytedance.lego.init.model.IDelayTask;
import com.fenrivel.novel.launch.delay.CheckGAidInitializer;
import com.fenrivel.novel.launch.delay.FeedCookieClearInitializer;
import com.fenrivel.novel.launch.delay.NovelDebugServiceInitializer;
import com.fenrivel.novel.launch.delay.PushInitializer;

import java.util.ArrayList;
import java.util.List;

public class DelayTaskCollector__main_impl implements IDelayTaskCollector {
  public DelayTaskCollector__main_impl() {
  }

  @Override
  public void collectDelayTask(List<DelayTaskInfo> delayTaskInfos) {
    // Each entry gets its own new scope list holding only "main", so changing one entry's scopes
    // leaves the others alone.
    List<String> scopes0 = new ArrayList<>();
    scopes0.add("main");
    IDelayTask task0 = new PushInitializer();
    DelayTaskInfo taskInfo0 = new DelayTaskInfo("PushInitializer", "main_impl", task0, true, scopes0, 0, DelayTime.from(5000));
    delayTaskInfos.add(taskInfo0);
    List<String> scopes1 = new ArrayList<>();
    scopes1.add("main");
    IDelayTask task1 = new NovelDebugServiceInitializer();
    DelayTaskInfo taskInfo1 = new DelayTaskInfo("NovelDebugServiceInitializer", "main_impl", task1, true, scopes1, 0, DelayTime.from(5000));
    delayTaskInfos.add(taskInfo1);
    List<String> scopes2 = new ArrayList<>();
    scopes2.add("main");
    IDelayTask task2 = new FeedCookieClearInitializer();
    // From here on the flag is false and the delay values differ: 30000 here and 8000 next,
    // against 5000 for the first two.
    DelayTaskInfo taskInfo2 = new DelayTaskInfo("FeedCookieClearInitializer", "main_impl", task2, false, scopes2, 0, DelayTime.from(30000));
    delayTaskInfos.add(taskInfo2);
    List<String> scopes3 = new ArrayList<>();
    scopes3.add("main");
    IDelayTask task3 = new CheckGAidInitializer();
    DelayTaskInfo taskInfo3 = new DelayTaskInfo("CheckGAidInitializer", "main_impl", task3, false, scopes3, 0, DelayTime.from(8000));
    delayTaskInfos.add(taskInfo3);
  }
}
