/*
 * On API 25 and older, when the remote FixVectorV340Model config is enabled, installs a reporter
 * that routes Nuwa reports to the monitor and its log calls to Logger2. It then asks Nuwa to fix
 * vector release storage with the configured value. On newer devices, or with the config off, the
 * task does nothing.
 */
package com.fenrivel.novel.launch.inittasks;

import app.network.response.Logger2;

import android.app.Application;
import android.os.Build;

import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.belnevio.read.nuwa.Nuwa;
import com.belnevio.read.nuwa.base.report.IReporter;
import com.fenrivel.baselib.sync.basetask.AbsInitTask;
import com.fenrivel.novel.ssconfig.settings.FixVectorV340Model;

import org.json.JSONObject;

public class NuwaInitializer extends AbsInitTask {


    public static boolean isOldAndroid() {
        // API level 25 and below count as old, so a device on API 26 or newer gets false.
        return Build.VERSION.SDK_INT <= 25;
    }

    @Override
    public void doInitialize(Application application) {

        if (isOldAndroid()) {
            FixVectorV340Model.Holder instance = FixVectorV340Model.instance;
            if (instance.getConfig().isEnabled()) {

                // The reporter is installed before the fix call, so anything Nuwa reports while
                // fixing already has a destination.
                Nuwa.setReporter(new IReporter() {
                    @Override
                    public void report2Slardar(JSONObject jsonObject) {
                        // Each report becomes a monitor event named nuwa_report_log, with null
                        // passed for the two remaining arguments.
                        MonitorUtils.monitorEvent("nuwa_report_log", jsonObject, null, null);
                    }

                    @Override
                    public void e(String tag, String msg) {
                        Logger2.e(tag, msg);
                    }

                    @Override
                    public void i(String tag, String msg) {
                        Logger2.i(tag, msg);
                    }

                    @Override
                    public void w(String tag, String msg) {
                        Logger2.w(tag, msg);
                    }
                });
                Nuwa.fixVectorReleaseStorage(instance.getConfig().getReleaseStorage());
            }
        }
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
