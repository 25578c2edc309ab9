/*
 * Launch task that starts LuckyCatLiteHelper with the application and a penalty flag.
 */
package com.fenrivel.novel.launch.inittasks;

import android.app.Application;

import com.fenrivel.baselib.sync.basetask.AbsInitTask;
import com.fenrivel.novel.feature.series.ISeries;
import com.fenrivel.novel.ssconfig.settings.v548.SingleLandDelayTaskV548Model;

import luckycat.LuckyCatLiteHelper;

import servicelocator.ServiceLocator;

public class LuckyCatLiteInitializer extends AbsInitTask {

    @Override
    public void doInitialize(Application application) {
        ISeries iSeries = ServiceLocator.INSTANCE.get(ISeries.class);
        // Both conditions must hold: a downloaded series with the setting off gives false, and
        // isEnabled is not even read when no series is downloaded.
        boolean penalty = iSeries.isSeriesDownloaded() && SingleLandDelayTaskV548Model.isEnabled();
        LuckyCatLiteHelper.start(application, penalty);
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
