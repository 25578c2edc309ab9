// Stand-in for the maker's Godzilla crash-fix framework: plugins registered together under one name.
package com.bytedance.platform.godzilla.plugin;

import java.util.List;

public abstract class PluginGroup {
    public abstract List<BasePlugin> getPluginList();

    public abstract String getName();
}
