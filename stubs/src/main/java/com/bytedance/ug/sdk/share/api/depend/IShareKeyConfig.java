// Stand-in for the share SDK's key hook: the app gives the share targets' keys.
package com.bytedance.ug.sdk.share.api.depend;

import org.json.JSONObject;

public interface IShareKeyConfig {
    JSONObject getKeys();
}
