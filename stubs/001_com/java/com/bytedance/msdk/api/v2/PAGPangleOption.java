// Stand-in for the ad-mediation core's Pangle options (data, keywords, extra data); the app sets none.
package com.bytedance.msdk.api.v2;

import java.util.HashMap;
import java.util.Map;

public class PAGPangleOption {
    private String data;
    private String keywords;
    private final Map<String, String> extraData = new HashMap<>();

    public String getData() {
        return data;
    }

    public String getKeywords() {
        return keywords;
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }

    public static class Builder {
        public PAGPangleOption build() {
            return new PAGPangleOption();
        }
    }
}
