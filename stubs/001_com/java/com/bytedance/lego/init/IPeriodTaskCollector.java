// Stand-in for the lego init framework: the collector of period tasks that the app's generated code implements.
package com.bytedance.lego.init;

import com.bytedance.lego.init.model.PeriodTaskInfo;
import java.util.List;

public interface IPeriodTaskCollector {
    void collectPeriodTask(List<PeriodTaskInfo> infos);
}
