// Stand-in for the maker's Godzilla crash fix OppoMessageNPEPlugin: a system-bug fix that has nothing to patch here.
package com.bytedance.platform.godzilla.crash.uncaughtexecption;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class OppoMessageNPEPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "OppoMessageNPEPlugin";
    }
}
