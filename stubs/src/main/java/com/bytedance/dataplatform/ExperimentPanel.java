// Stand-in for the maker's Libra experiment panel (a debug screen to pick experiment groups): only its switch.
package com.bytedance.dataplatform;

public final class ExperimentPanel {
    private static volatile boolean enabled;

    private ExperimentPanel() {
    }

    public static void enableExperimentPanel(boolean enable) {
        enabled = enable;
    }
}
