// Stand-in for the lego init framework: the collector of delay tasks that the app's generated code implements.
package com.bytedance.lego.init;

import com.bytedance.lego.init.model.DelayTaskInfo;
import java.util.List;

public interface IDelayTaskCollector {
    void collectDelayTask(List<DelayTaskInfo> infos);
}
