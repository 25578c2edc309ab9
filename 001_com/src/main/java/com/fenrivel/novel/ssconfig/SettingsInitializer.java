/*
 * Connects the settings framework to the app. register installs a SettingsConfigProvider built
 * from the Application in ServiceManager, then attaches to SettingsManager a listener that wraps
 * this initializer. Any exception from either step is logged with its stack trace and passed to
 * ExceptionMonitor instead of propagating.
 */
package com.fenrivel.novel.ssconfig;

import common.HttpLogger;

import android.app.Application;
import android.util.Log;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.news.common.settings.SettingsManager;

public class SettingsInitializer {
    public SettingsUpdateListener listener;

    public SettingsInitializer(SettingsUpdateListener listener) {
        this.listener = listener;
    }

    public void register(Application app) {
        // Both registrations share this try, so if registerService throws, the listener is never
        // registered.
        try {
            //注册服务
            ServiceManager.registerService(SettingsConfigProvider.class,
                    new SettingsInitializer$SettingsConfigProviderImp(app, null));

            //注册配置更新监听器
            SettingsManager.registerListener(new SettingsInitializer$SettingsListener(this), false);
        } catch (Exception e) {
            HttpLogger.eFormat("settings update fail，error = %s", Log.getStackTraceString(e));
            ExceptionMonitor.ensureNotReachHere(e);
        }

    }
}
