// Stand-in for the maker's Godzilla crash-fix framework: the fix of crashes thrown back by the system server; nothing to patch here.
package com.bytedance.platform.godzilla.crash.amsexception;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class ServerSideCrashesPlugin extends BasePlugin {
    public ServerSideCrashesPlugin() {
    }

    @Override
    public String getName() {
        return "ServerSideCrashesPlugin";
    }
}
