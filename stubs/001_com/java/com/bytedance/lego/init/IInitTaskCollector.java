// Stand-in for the lego init framework: the collector of init tasks that the app's generated code implements.
package com.bytedance.lego.init;

import com.bytedance.lego.init.model.InitTaskInfo;
import java.util.List;

public interface IInitTaskCollector {
    void collectInitTask(List<InitTaskInfo> infos);
}
