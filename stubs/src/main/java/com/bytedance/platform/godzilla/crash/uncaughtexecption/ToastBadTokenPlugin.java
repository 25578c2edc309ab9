// Stand-in for the maker's Godzilla crash fix ToastBadTokenPlugin: a system-bug fix that has nothing to patch here.
package com.bytedance.platform.godzilla.crash.uncaughtexecption;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class ToastBadTokenPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "ToastBadTokenPlugin";
    }
}
