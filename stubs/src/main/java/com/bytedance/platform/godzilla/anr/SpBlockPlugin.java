// Stand-in for the maker's Godzilla crash-fix framework: the SharedPreferences-block (ANR) fix; nothing to patch here.
package com.bytedance.platform.godzilla.anr;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class SpBlockPlugin extends BasePlugin {
    public SpBlockPlugin(String threadName) {
    }

    @Override
    public String getName() {
        return "SpBlockPlugin";
    }
}
