// Stand-in for the maker's Godzilla crash-fix framework: the SharedPreferences dead-object fix; nothing to patch here.
package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class SpFetcherDeadObjectPlugin extends BasePlugin {
    public SpFetcherDeadObjectPlugin() {
    }

    @Override
    public String getName() {
        return "SpFetcherDeadObjectPlugin";
    }
}
