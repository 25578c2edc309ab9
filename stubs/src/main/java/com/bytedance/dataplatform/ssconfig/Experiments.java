// Stand-in for the Libra SDK's generated experiment accessors: each reads its experiment through ExperimentManager.
package com.bytedance.dataplatform.ssconfig;

import com.bytedance.dataplatform.ExperimentManager;

public final class Experiments {
    private Experiments() {
    }

    public static boolean isApmDowngradeEnable(boolean isExposure) {
        Boolean value = ExperimentManager.getExperimentValue("apm_downgrade_enable", Boolean.class, Boolean.FALSE, isExposure, true);
        return value != null && value;
    }
}
