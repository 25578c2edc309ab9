package com.fenrivel.novel.ssconfig;

import com.bytedance.dataplatform.ExperimentManager;

/**
 * The app's own experiment values: the server A/B results first, then the manager's cache map.
 */
public class ExperimentSettingsDelegate implements ExperimentManager.ISettings {
    private final SsConfigManager2 manager;

    public ExperimentSettingsDelegate(SsConfigManager2 manager) {
        this.manager = manager;
    }

    @Override
    public Object getValue(String key) {
        Object value = SsConfigManager.serverAbValues.get(key);
        if (value == null && manager.cacheMap != null) {
            value = manager.cacheMap.get(key);
        }
        return value;
    }
}
