// Stand-in for the share SDK's event hook: the app forwards the SDK's events, monitor data and logs.
package com.bytedance.ug.sdk.share.api.depend;

import android.content.Context;
import com.bytedance.ug.sdk.share.api.entity.ShareMonitorEvent;
import java.util.List;
import org.json.JSONObject;

public interface IShareEventConfig {
    void onAppLogEvent(String event, JSONObject params);

    void onSDKMonitorEvent(String url, ShareMonitorEvent monitorEvent);

    void onSDKMonitorInit(Context app, String jsonString, JSONObject config,
            List<String> commonCategoryJsonStrings, List<String> commonMetricJsonStrings);

    void onALogEvent(int level, String tag, String msg);
}
