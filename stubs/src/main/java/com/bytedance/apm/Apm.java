// Stand-in for the maker's APM SDK: start keeps the config and starts its widgets; nothing is reported to a server.
package com.bytedance.apm;

import com.bytedance.apm.config.ApmStartConfig;
import com.bytedance.apm.config.IWidget;

public final class Apm {
    private static final Apm INSTANCE = new Apm();
    private volatile ApmStartConfig config;

    private Apm() {
    }

    public static Apm getInstance() {
        return INSTANCE;
    }

    public void start(ApmStartConfig config) {
        this.config = config;
        for (IWidget widget : config.widgets) widget.start();
    }

    /** The config that APM started with; null before start. */
    public ApmStartConfig getConfig() {
        return config;
    }
}
