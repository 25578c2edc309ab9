// Stand-in for the maker's APM SDK: the start config (app identity, report URLs, params, widgets, block detection), kept as built.
package com.bytedance.apm.config;

import com.bytedance.apm.core.IDynamicParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ApmStartConfig {
    public int aid;
    public String deviceId;
    public String appVersion;
    public String updateVersionCode;
    public String channel;
    public List<String> configFetchUrls;
    public List<String> reportUrls;
    public List<String> exceptionReportUrls;
    public JSONObject params;
    public MemoryReachTopListener memoryReachTop;
    public IDynamicParams dynamicParams;
    public final List<IWidget> widgets = new ArrayList<>();
    public String alogFilesDir;
    public boolean blockDetect;
    public boolean seriousBlockDetect;
    public long blockThresholdMs;

    private ApmStartConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final ApmStartConfig config = new ApmStartConfig();

        public Builder aid(int aid) { config.aid = aid; return this; }
        public Builder deviceId(String id) { config.deviceId = id; return this; }
        public Builder appVersion(String version) { config.appVersion = version; return this; }
        public Builder updateVersionCode(String code) { config.updateVersionCode = code; return this; }
        public Builder channel(String channel) { config.channel = channel; return this; }
        public Builder configFetchUrl(List<String> urls) { config.configFetchUrls = urls; return this; }
        public Builder defaultReportUrls(List<String> urls) { config.reportUrls = urls; return this; }
        public Builder exceptionLogDefaultReportUrls(List<String> urls) { config.exceptionReportUrls = urls; return this; }
        public Builder params(JSONObject params) { config.params = params; return this; }
        public Builder memoryReachTop(MemoryReachTopListener listener) { config.memoryReachTop = listener; return this; }
        public Builder dynamicParams(IDynamicParams params) { config.dynamicParams = params; return this; }
        public Builder widget(IWidget widget) { config.widgets.add(widget); return this; }
        public Builder setAlogFilesDir(String dir) { config.alogFilesDir = dir; return this; }
        public Builder blockDetect(boolean on) { config.blockDetect = on; return this; }
        public Builder seriousBlockDetect(boolean on) { config.seriousBlockDetect = on; return this; }
        public Builder blockThresholdMs(long ms) { config.blockThresholdMs = ms; return this; }

        public ApmStartConfig build() {
            return config;
        }
    }
}
