// Stand-in for the maker's Godzilla crash-fix framework: start() inits and starts the plugins (a group's plugins
// one by one), except the uncaught-exception ones, which start on StartType.REGISTER_EXCEPTION.
package com.bytedance.platform.godzilla;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.BasePlugin;
import com.bytedance.platform.godzilla.plugin.PluginGroup;
import com.bytedance.platform.godzilla.plugin.StartType;
import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin;

import java.util.ArrayList;
import java.util.List;

public final class Godzilla {
    private static volatile Godzilla instance;
    private final Application application;
    private final List<BasePlugin> plugins;
    private final List<BasePlugin> started = new ArrayList<>();

    private Godzilla(Config config) {
        application = config.application;
        plugins = config.plugins;
    }

    public static Godzilla init(Config config) {
        instance = new Godzilla(config);
        return instance;
    }

    public static Godzilla with() {
        return instance;
    }

    public void start() {
        for (BasePlugin plugin : plugins) {
            if (!(plugin instanceof UncaughtExceptionPlugin)) startPlugin(plugin);
        }
    }

    public void start(StartType type) {
        for (BasePlugin plugin : plugins) {
            if ((type == StartType.REGISTER_EXCEPTION) == (plugin instanceof UncaughtExceptionPlugin)) startPlugin(plugin);
        }
    }

    private synchronized void startPlugin(BasePlugin plugin) {
        if (started.contains(plugin)) return;
        plugin.init(application);
        plugin.start();
        started.add(plugin);
    }

    /** The plugins started so far, in order. */
    public synchronized List<BasePlugin> getStartedPlugins() {
        return new ArrayList<>(started);
    }

    public static final class Config {
        final Application application;
        final List<BasePlugin> plugins;

        Config(Application application, List<BasePlugin> plugins) {
            this.application = application;
            this.plugins = plugins;
        }
    }

    public static final class Builder {
        private final Application application;
        private final List<BasePlugin> plugins = new ArrayList<>();

        public Builder(Application application) {
            this.application = application;
        }

        public Builder plugin(BasePlugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Builder plugin(PluginGroup group) {
            plugins.addAll(group.getPluginList());
            return this;
        }

        public Config build() {
            return new Config(application, new ArrayList<>(plugins));
        }
    }
}
