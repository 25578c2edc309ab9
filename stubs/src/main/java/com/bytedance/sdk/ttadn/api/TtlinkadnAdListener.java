// Stand-in for the maker's ttadn SDK's base ad listener: the type that every TTLink ad callback extends.
package com.bytedance.sdk.ttadn.api;

public interface TtlinkadnAdListener {
}
