// Stand-in for the maker's Godzilla crash fix FinalizeTimeoutPlugin: a system-bug fix that has nothing to patch here.
package com.bytedance.platform.godzilla.crash.uncaughtexecption;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class FinalizeTimeoutPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "FinalizeTimeoutPlugin";
    }
}
