// Stand-in for the maker's Settings SDK config provider: the app hands the SDK its context and its local settings.
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.SettingsData;

public interface SettingsConfigProvider {
    Context getContext();

    /** Settings that the app holds itself, merged over the stored ones on each update; may be null. */
    SettingsData getLocalSettings();
}
