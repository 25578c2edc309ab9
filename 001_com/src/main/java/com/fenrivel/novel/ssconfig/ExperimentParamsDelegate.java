package com.fenrivel.novel.ssconfig;

import com.bytedance.dataplatform.ExperimentManager;

import java.util.Collections;
import java.util.Map;

/**
 * The request parameters of the experiment config: the manager's override map, if any.
 */
public class ExperimentParamsDelegate implements ExperimentManager.IParams {
    private final SsConfigManager2 manager;

    public ExperimentParamsDelegate(SsConfigManager2 manager) {
        this.manager = manager;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = manager.overrideMap;
        return params == null ? Collections.emptyMap() : params;
    }
}
