// Stand-in for the maker's device registration SDK: the device id is the analytics stand-in's, made on this device.
package com.ss.android.deviceregister;

import com.ss.android.common.applog.AppLog;

public final class DeviceRegisterManager {
    private DeviceRegisterManager() {
    }

    public static String getDeviceId() {
        String[] id = new String[1];
        AppLog.addDeviceIdListener((deviceId, installId) -> id[0] = deviceId);
        return id[0];
    }
}
