/*
 * Launch task that fetches the home service through ServiceManager and calls its initDiskOpt,
 * unless the launch experiment settings report it as ignored.
 */
package com.fenrivel.novel.launch.inittasks;

import android.app.Application;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.fenrivel.baselib.sync.basetask.AbsInitTask;
import com.fenrivel.novel.home.api.IHomeService;
import com.fenrivel.novel.launch.LaunchExperimentHelper;

public class DiskOptInitializer extends AbsInitTask {

    @Override
    public Boolean shouldIgnore() {
        return LaunchExperimentHelper.Companion.getSettings().isIgnored();
    }

    @Override
    public void doInitialize(Application application) {
        IHomeService iHomeService = ServiceManager.getService(IHomeService.class);
        iHomeService.initDiskOpt();
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
