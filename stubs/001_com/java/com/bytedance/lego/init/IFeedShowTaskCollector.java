// Stand-in for the lego init framework: the collector of feedshow tasks that the app's generated code implements.
package com.bytedance.lego.init;

import com.bytedance.lego.init.model.FeedShowTaskInfo;
import java.util.List;

public interface IFeedShowTaskCollector {
    void collectTask(List<FeedShowTaskInfo> infos);
}
