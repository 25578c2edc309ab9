// Stand-in for the maker's share SDK: the app's identity and page opener.
package com.bytedance.ug.sdk.share.api.depend;

import android.content.Context;
import org.json.JSONObject;

public interface IShareAppConfig {
    String getDeviceId();

    String getAppId();

    JSONObject getExtraConfig();

    void openPage(Context context, String schema);
}
