// Stand-in for the share SDK's monitor event: a service name with its category, metric and extra data.
package com.bytedance.ug.sdk.share.api.entity;

import org.json.JSONObject;

public class ShareMonitorEvent {
    public String serviceName;
    public JSONObject category;
    public JSONObject metric;
    public JSONObject logExtra;
}
