// Stand-in for the ad-mediation core's per-network init callback.
package com.bytedance.msdk.api.v2;

public interface PAGInitCallBack {
    void start(String adnName);

    void success();

    void fail(int code, String message);
}
