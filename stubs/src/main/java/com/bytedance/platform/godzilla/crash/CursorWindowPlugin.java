// Stand-in for the maker's Godzilla crash-fix framework: the CursorWindow fix of old Android versions; nothing to patch here.
package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class CursorWindowPlugin extends BasePlugin {
    public CursorWindowPlugin() {
    }

    @Override
    public String getName() {
        return "CursorWindowPlugin";
    }
}
