// Stand-in for the maker's Godzilla crash fix BadParcelableExceptionPlugin: a system-bug fix that has nothing to patch here.
package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class BadParcelableExceptionPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "BadParcelableExceptionPlugin";
    }
}
