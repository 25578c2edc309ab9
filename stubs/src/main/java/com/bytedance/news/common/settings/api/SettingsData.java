// Stand-in for the maker's Settings SDK SettingsData: the app settings as one JSON object.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class SettingsData {
    private final JSONObject appSettings;

    public SettingsData(JSONObject appSettings) {
        this.appSettings = appSettings;
    }

    public JSONObject getAppSettings() {
        return appSettings;
    }
}
