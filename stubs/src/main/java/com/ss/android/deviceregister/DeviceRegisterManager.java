// Stand-in for the maker's device registration SDK: the device id is the analytics stand-in's, made on this device;
// a listener added is told at once that the id was loaded locally (there is no registration server).
package com.ss.android.deviceregister;

import com.ss.android.common.applog.AppLog;

public final class DeviceRegisterManager {
    private DeviceRegisterManager() {
    }

    /** Told when the device id is loaded or changes, and when the remote config is updated. */
    public interface OnDeviceConfigUpdateListener {
        void onDidLoadLocally(boolean cached);

        void onRemoteConfigUpdate(boolean isRegisterDevice, boolean abtestFetchSuccess);

        void onDeviceRegistrationInfoChanged(String did, String registrationInfo);
    }

    public static void addOnDeviceConfigUpdateListener(OnDeviceConfigUpdateListener listener) {
        listener.onDidLoadLocally(true);
    }

    public static String getDeviceId() {
        return AppLog.getServerDeviceId();
    }
}
