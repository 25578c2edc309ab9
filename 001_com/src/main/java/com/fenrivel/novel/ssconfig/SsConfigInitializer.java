/*
 * Sets up the settings and experiment modules and, in the main process only, refreshes them once
 * the config center reports ready. initModules must run first: it sets the static initialized
 * flag, and initInMainProcess returns early until that flag is true. Refreshing experiments goes
 * through a safe-mode check, so a crash-prone startup can put off the refresh until a fix
 * succeeds. Settings are then kept current by one shared Runnable that reposts itself every
 * 3660000 ms (61 minutes).
 */
package com.fenrivel.novel.ssconfig;

import app.network.response.Logger2;
import app.network.response.BackgroundExecutor;

import callback.ResponseCallback;

import app.priority.Priority;
import app.priority.PriorityListener;

import android.app.Application;
import android.content.Context;

import com.bytedance.dataplatform.ExperimentManager;
import com.bytedance.news.common.settings.SettingsManager;
import com.ss.android.common.util.ToolUtils;
import com.fenrivel.baselib.safemode.SafeModeDelegator;

public class SsConfigInitializer {
    public SettingsUpdateListener settingsSource;
    public ResponseCallback callback;
    /**
     * Volatile because it is written by initModules and read from static callers; it stays false
     * if any initializer in initModules throws, since it is set last.
     */
    public static volatile boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void refreshOnReady() {
        refreshExperiments();
    }

    /**
     * A single shared instance: each run updates settings and then queues itself again, and the
     * ready listener finds it by identity to cancel pending posts.
     */
    public static final Runnable settingsUpdateTask = new Runnable() {
        @Override
        public void run() {
            SettingsManager.updateSettings(false);
            long delay = 3660000L;
            Logger2.logFormatted("settings update interval[%s]", delay);
            BackgroundExecutor.postDelayed(this, delay);
        }
    };

    public static Runnable getSettingsUpdateTask() {
        return settingsUpdateTask;
    }

    /**
     * Refreshes experiments; in safe mode with too many recent startup crashes,
     * the refresh waits until the fix succeeds.
     */
    public static void refreshExperiments() {
        SafeModeDelegator iSafeMode = SafeModeDelegator.INSTANCE;
        if (!iSafeMode.enableSafeMode()) {
            ExperimentManager.refresh();
            return;
        }
        // Only reached when safe mode is enabled; the count decides whether the refresh can happen
        // now.
        int lastCrashNum = iSafeMode.getLastCrashNum();
        Logger2.logDebug("ISafeMode","experimentManager onReady lastCrashNum: " + lastCrashNum);
        // Counts equal to Priority.LOW's value still refresh at once; only larger counts defer.
        if (lastCrashNum <= Priority.LOW.getValue()) {
            //启动连续crash次数不超过限制次数，则直接使用实验组
            ExperimentManager.refresh();
            return;
        }
        //否则等到修复成功的时候再刷新实验组
        iSafeMode.registerFixSuccessCallback(new PriorityListener() {
            @Override
            public void onPriorityChanged(int priority) {
                Logger2.logDebug("ISafeMode","experimentManager onFixSuccess lastCrashNum: " + priority);
                ExperimentManager.refresh();
            }
        });
    }

    /**
     * Steps run in this order: settings registration with the listener, the config manager with
     * the response callback, then the extra settings.
     */
    public void initModules(Application app) {

        SettingsInitializer settingsInitializer = new SettingsInitializer(settingsSource);
        settingsInitializer.register(app);

        SsConfigManager2 manager = new SsConfigManager2(callback);
        manager.initialize(app);

        ExtraSettingsInitializer configInitializer = new ExtraSettingsInitializer();
        configInitializer.init(app);

        initialized = true;
    }



    // Main process only: once the device id is ready, updates settings, refreshes experiments
    // and reschedules the periodic settings update.
    public static void initInMainProcess(Context context) {
        if (!ToolUtils.isMainProcess(context)) {
            Logger2.logWarning("SsConfig initializer is not in main process ");
            return;
        }

        if (!isInitialized()){
            Logger2.logWarning("SsConfig has not been initialized ");
            return;
        }

        // All later work waits for the ready callback, so nothing here updates settings or
        // experiments synchronously.
        ConfigCenter.Instance.getInstance().registerReadyListener(new ConfigCenter.ReadyListener() {
            @Override
            public void onReady(String appLogId, String installId) {
                Logger2.logTagged("SsConfigInitializer", String.format("is did ready %s", appLogId));
                SettingsManager.updateSettings(false);
                SsConfigInitializer.refreshOnReady();

                // The pending task is cleared from the main handler before a new one is queued, so
                // a repeated onReady does not start a second update chain there.
                BackgroundExecutor.getMainHandler().removeCallbacks(SsConfigInitializer.getSettingsUpdateTask());
                long delay = 3660000L;
                BackgroundExecutor.postDelayed(SsConfigInitializer.getSettingsUpdateTask(), delay);
            }
        });
    }

    /**
     * The listener and callback are only stored here; initModules hands them to the settings
     * initializer and the config manager.
     */
    public SsConfigInitializer(SettingsUpdateListener settingsListener, ResponseCallback callback) {
        this.settingsSource = settingsListener;
        this.callback = callback;
    }
}
