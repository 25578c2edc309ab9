// Stand-in for the ad-mediation core's config callback: told when a config has been loaded.
package com.bytedance.msdk.api.v2;

public interface PAGSettingConfigCallback {
    void configLoad();
}
