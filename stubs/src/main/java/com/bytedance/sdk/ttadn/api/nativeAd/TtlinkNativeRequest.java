// Stand-in for the maker's TTLink ad network SDK (ttadn): a native request, the bid's ad string, extra info and the
// app and device fields that it sends.
package com.bytedance.sdk.ttadn.api.nativeAd;

import com.bytedance.sdk.ttadn.core.model.NetExtParams;

import java.util.Map;

public class TtlinkNativeRequest {
    public NetExtParams nativeNetExtParams;
    private String adString;
    private Map<String, Object> extraInfo;

    public void setAdString(String adString) {
        this.adString = adString;
    }

    public String getAdString() {
        return adString;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
