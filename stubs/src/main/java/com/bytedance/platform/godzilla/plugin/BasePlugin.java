// Stand-in for the maker's Godzilla crash-fix framework: a plugin's life cycle (init, start, stop, destroy).
package com.bytedance.platform.godzilla.plugin;

import android.app.Application;

public abstract class BasePlugin {
    protected Application application;

    public void init(Application application) {
        this.application = application;
    }

    public void start() {
    }

    public void stop() {
    }

    public void destroy() {
    }

    public abstract String getName();
}
