// Stand-in for the maker's device-register param level: which common params a request carries.
package com.bytedance.bdinstall;

public enum Level {
    L0, L1
}
