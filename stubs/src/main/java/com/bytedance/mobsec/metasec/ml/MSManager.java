// Stand-in for the MSSDK security SDK's per-app manager: keeps the ids and the reports it is asked to make; it sends
// nothing and checks no licence.
package com.bytedance.mobsec.metasec.ml;

import java.util.ArrayList;
import java.util.List;

public final class MSManager {
    public final MSConfig config;
    private volatile String deviceId;
    private volatile String installId;
    private final List<String> reports = new ArrayList<>();

    MSManager(MSConfig config) {
        this.config = config;
    }

    public void setDeviceID(String id) {
        deviceId = id;
    }

    public void setInstallID(String id) {
        installId = id;
    }

    public String getDeviceID() {
        return deviceId;
    }

    public String getInstallID() {
        return installId;
    }

    public synchronized void report(String scene) {
        reports.add(scene);
    }

    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }
}
