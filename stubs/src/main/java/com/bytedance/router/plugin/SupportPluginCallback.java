// Stand-in for the page router's plugin callback: lists the plugins; a route that a plugin serves asks it to load.
package com.bytedance.router.plugin;

import java.util.List;

public interface SupportPluginCallback {
    List<Plugin> initPlugins();

    void loadPlugin(Plugin plugin, String pluginUrl);
}
