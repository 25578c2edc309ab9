// Stand-in for the maker's account SDK (TTAccount) configuration that the app hands to it; no account service runs here.
package com.ss.android;

public interface TTAccountConfig {
}
