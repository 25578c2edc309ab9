// Stand-in for the ad-mediation core's result of one network's init.
package com.bytedance.msdk.adapter.config;

import com.bytedance.msdk.api.AdError;

public interface IGMInitAdnResult {
    void success(String adnName);

    void fail(AdError error, String adnName);
}
