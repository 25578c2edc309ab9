// Stand-in for the maker's Settings SDK: settings kept as JSON in shared preferences, no server; a settings interface reads its storage key.
package com.bytedance.news.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SettingsManager {
    private static final List<SettingsUpdateListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final Gson GSON = new Gson();

    private SettingsManager() {
    }

    private static SharedPreferences prefs() {
        SettingsConfigProvider provider = ServiceManager.getService(SettingsConfigProvider.class);
        if (provider == null) throw new IllegalStateException("no SettingsConfigProvider registered");
        return provider.getContext().getSharedPreferences("settings_sdk", Context.MODE_PRIVATE);
    }

    /** An object of the settings interface whose getter parses the value stored under its storage key. */
    @SuppressWarnings("unchecked")
    public static <T> T obtain(Class<T> type) {
        Settings settings = type.getAnnotation(Settings.class);
        if (settings == null) throw new IllegalArgumentException(type + " has no @Settings");
        String key = settings.storageKey();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(key, args);
            String json = prefs().getString(key, null);
            return json == null ? null : GSON.fromJson(json, method.getGenericReturnType());
        });
    }

    public static void registerListener(SettingsUpdateListener listener, boolean mainThread) {
        LISTENERS.add(listener);
    }

    /** Merges the provider's local settings into the store and tells the listeners. */
    public static void updateSettings(boolean force) {
        SettingsConfigProvider provider = ServiceManager.getService(SettingsConfigProvider.class);
        SettingsData local = provider == null ? null : provider.getLocalSettings();
        SharedPreferences.Editor editor = prefs().edit();
        JSONObject all = new JSONObject();
        try {
            if (local != null && local.getAppSettings() != null) {
                for (Iterator<String> it = local.getAppSettings().keys(); it.hasNext(); ) {
                    String key = it.next();
                    editor.putString(key, String.valueOf(local.getAppSettings().get(key)));
                }
            }
            editor.commit();
            for (String key : prefs().getAll().keySet()) {
                all.put(key, prefs().getAll().get(key));
            }
        } catch (Exception e) {
            android.util.Log.e("SettingsManager", "updateSettings failed", e);
            return;
        }
        SettingsData data = new SettingsData(all);
        for (SettingsUpdateListener listener : LISTENERS) {
            listener.onSettingsUpdate(data);
        }
    }
}
