// Stand-in for the maker's Godzilla crash-fix framework: the thread-creation hook (stack size); nothing to patch here.
package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class PthreadCreateHookPlugin extends BasePlugin {
    public PthreadCreateHookPlugin(int stackSize) {
    }

    @Override
    public String getName() {
        return "PthreadCreateHookPlugin";
    }
}
