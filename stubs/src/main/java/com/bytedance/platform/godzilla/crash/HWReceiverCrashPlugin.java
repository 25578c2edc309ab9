// Stand-in for the maker's Godzilla crash fix HWReceiverCrashPlugin: a system-bug fix that has nothing to patch here.
package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class HWReceiverCrashPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "HWReceiverCrashPlugin";
    }
}
