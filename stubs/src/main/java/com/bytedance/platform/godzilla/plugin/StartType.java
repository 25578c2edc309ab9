// Stand-in for the maker's Godzilla crash-fix framework: when plugins start (the uncaught-exception ones on REGISTER_EXCEPTION).
package com.bytedance.platform.godzilla.plugin;

public enum StartType {
    IMMEDIATE, REGISTER_EXCEPTION
}
