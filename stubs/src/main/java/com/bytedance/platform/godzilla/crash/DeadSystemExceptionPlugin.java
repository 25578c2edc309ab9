// Stand-in for the maker's Godzilla crash-fix framework: the DeadSystemException fix; nothing to patch here.
package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class DeadSystemExceptionPlugin extends BasePlugin {
    public DeadSystemExceptionPlugin(android.app.Application application) {
    }

    @Override
    public String getName() {
        return "DeadSystemExceptionPlugin";
    }
}
