/*
 * Launch task that initializes the network SDK with a config carrying the weak-network grade from
 * settings. It then initializes the net optimization manager, but only when that manager is the
 * concrete NetOptManager.
 */
package com.fenrivel.novel.launch.inittasks;

import common.NetworkSdk;

import android.app.Application;

import com.fenrivel.baselib.sync.basetask.AbsInitTask;
import com.fenrivel.novel.api.http.weaknetwork.INetOptManager;
import com.fenrivel.novel.http.weaknetwork.NetOptManager;
import com.fenrivel.novel.ssconfig.settings.NetworkWeakGradeV325Model;

import netmonitor.NetworkConfig;

public class NetworkMonitorInitializer extends AbsInitTask {
    @Override
    public void doInitialize(Application application) {
        NetworkSdk.getInstance().init(application, buildConfig());

        INetOptManager manager = INetOptManager.Companion.getInstance();
        // Any other INetOptManager implementation returned here is left without an init call.
        if (manager instanceof NetOptManager) {
            ((NetOptManager) manager).init();
        }
    }

    /**
     * A new config is built on each call, so the grade is whatever the settings model holds at
     * that moment.
     */
    public final NetworkConfig buildConfig() {
        NetworkConfig config = new NetworkConfig();
        config.setWeakGrade(NetworkWeakGradeV325Model.getInstance().getGrade());
        return config;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
