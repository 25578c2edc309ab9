// Stand-in for the maker's Godzilla crash-fix framework: the ART optimisations; nothing to patch here.
package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class ArtOptimizerPlugin extends BasePlugin {
    public ArtOptimizerPlugin() {
    }

    @Override
    public String getName() {
        return "ArtOptimizerPlugin";
    }
}
