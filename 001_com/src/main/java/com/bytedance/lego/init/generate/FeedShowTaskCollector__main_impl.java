/*
 * Appends eleven feed-show tasks of the main_impl group to the caller's list, one FeedShowTaskInfo
 * each. Each entry holds the class's simple name as id, a fresh task instance, a flag and an
 * integer. The list is only added to, in the order written here, so earlier entries stay and a
 * null list fails on the first add. Each BaseFeedShowTask is a Runnable whose shouldIgnore answers
 * false unless the task class overrides it.
 */
package com.bytedance.lego.init.generate;

import com.bytedance.lego.init.IFeedShowTaskCollector;
import com.bytedance.lego.init.model.BaseFeedShowTask;
import com.bytedance.lego.init.model.FeedShowTaskInfo;
import com.fenrivel.novel.launch.feedshow.AdsInitializer;
import com.fenrivel.novel.launch.feedshow.AotOptInitializer;
import com.fenrivel.novel.launch.feedshow.ByteBenchInitializerV3;
import com.fenrivel.novel.launch.feedshow.CdnImgPreloadInitializer;
import com.fenrivel.novel.launch.feedshow.CheckGAidInitializerV2;
import com.fenrivel.novel.launch.feedshow.DiskScanInitializer;
import com.fenrivel.novel.launch.feedshow.GeckoInitializer;
import com.fenrivel.novel.launch.feedshow.PushInitializerV2;
import com.fenrivel.novel.launch.feedshow.SafeModeFixSuccessInitializer;
import com.fenrivel.novel.launch.feedshow.SparkInitializerV2;
import com.fenrivel.novel.launch.feedshow.TransactionTooBigFixInitializer;

import java.util.List;

public class FeedShowTaskCollector__main_impl implements IFeedShowTaskCollector {
  public FeedShowTaskCollector__main_impl() {
  }

  @Override
  public void collectTask(List<FeedShowTaskInfo> feedShowTaskInfos) {
    // List order does not follow the integer argument: 30 here, then 16, 18, 10 and 3 in the
    // entries that follow.
    BaseFeedShowTask task0 = new AdsInitializer();
    FeedShowTaskInfo taskInfo0 = new FeedShowTaskInfo("AdsInitializer", "main_impl", task0, false, 30);
    feedShowTaskInfos.add(taskInfo0);
    BaseFeedShowTask task1 = new ByteBenchInitializerV3();
    FeedShowTaskInfo taskInfo1 = new FeedShowTaskInfo("ByteBenchInitializerV3", "main_impl", task1, false, 16);
    feedShowTaskInfos.add(taskInfo1);
    BaseFeedShowTask task2 = new SparkInitializerV2();
    FeedShowTaskInfo taskInfo2 = new FeedShowTaskInfo("SparkInitializerV2", "main_impl", task2, false, 18);
    feedShowTaskInfos.add(taskInfo2);
    BaseFeedShowTask task3 = new AotOptInitializer();
    FeedShowTaskInfo taskInfo3 = new FeedShowTaskInfo("AotOptInitializer", "main_impl", task3, false, 10);
    feedShowTaskInfos.add(taskInfo3);
    BaseFeedShowTask task4 = new CdnImgPreloadInitializer();
    FeedShowTaskInfo taskInfo4 = new FeedShowTaskInfo("CdnImgPreloadInitializer", "main_impl", task4, false, 3);
    feedShowTaskInfos.add(taskInfo4);
    BaseFeedShowTask task5 = new CheckGAidInitializerV2();
    FeedShowTaskInfo taskInfo5 = new FeedShowTaskInfo("CheckGAidInitializerV2", "main_impl", task5, false, 5);
    feedShowTaskInfos.add(taskInfo5);
    BaseFeedShowTask task6 = new PushInitializerV2();
    // This is the first of three entries with the flag true; the others are
    // TransactionTooBigFixInitializer and GeckoInitializer. Its integer 20 is shared with
    // DiskScanInitializer.
    FeedShowTaskInfo taskInfo6 = new FeedShowTaskInfo("PushInitializerV2", "main_impl", task6, true, 20);
    feedShowTaskInfos.add(taskInfo6);
    BaseFeedShowTask task7 = new SafeModeFixSuccessInitializer();
    FeedShowTaskInfo taskInfo7 = new FeedShowTaskInfo("SafeModeFixSuccessInitializer", "main_impl", task7, false, 15);
    feedShowTaskInfos.add(taskInfo7);
    BaseFeedShowTask task8 = new TransactionTooBigFixInitializer();
    // The integer 1 is the smallest in this list, yet the entry sits ninth of eleven.
    FeedShowTaskInfo taskInfo8 = new FeedShowTaskInfo("TransactionTooBigFixInitializer", "main_impl", task8, true, 1);
    feedShowTaskInfos.add(taskInfo8);
    BaseFeedShowTask task9 = new DiskScanInitializer();
    FeedShowTaskInfo taskInfo9 = new FeedShowTaskInfo("DiskScanInitializer", "main_impl", task9, false, 20);
    feedShowTaskInfos.add(taskInfo9);
    BaseFeedShowTask task10 = new GeckoInitializer();
    // Integer 5 repeats that of CheckGAidInitializerV2, so the values are not unique per entry.
    FeedShowTaskInfo taskInfo10 = new FeedShowTaskInfo("GeckoInitializer", "main_impl", task10, true, 5);
    feedShowTaskInfos.add(taskInfo10);
  }
}
