// Stand-in for the Pangle SDK's eCPM of an ad, as text in dollars.
package com.bytedance.sdk.openadsdk.api.model;

public class PAGAdEcpmInfo {
    private final String cpm;

    public PAGAdEcpmInfo(String cpm) {
        this.cpm = cpm;
    }

    public String getCpm() {
        return cpm;
    }
}
