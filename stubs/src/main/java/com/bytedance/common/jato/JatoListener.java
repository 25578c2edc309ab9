// Stand-in for the maker's Jato runtime-tuning SDK: its monitor callback.
package com.bytedance.common.jato;

public interface JatoListener {
    void onDebugInfo(String info);

    void onErrorInfo(String info, Throwable error);
}
