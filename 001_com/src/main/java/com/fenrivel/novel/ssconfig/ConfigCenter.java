package com.fenrivel.novel.ssconfig;

import com.ss.android.common.applog.AppLog;

/**
 * Tells listeners when the device ids from the analytics SDK are ready.
 */
public class ConfigCenter {
    public interface ReadyListener {
        void onReady(String appLogId, String installId);
    }

    public static final class Instance {
        private static final ConfigCenter INSTANCE = new ConfigCenter();

        public static ConfigCenter getInstance() {
            return INSTANCE;
        }
    }

    public void registerReadyListener(ReadyListener listener) {
        AppLog.addDeviceIdListener(listener::onReady);
    }
}
