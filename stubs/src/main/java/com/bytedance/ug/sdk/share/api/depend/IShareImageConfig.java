// Stand-in for the share SDK's image hook: the app loads the images that the SDK shares.
package com.bytedance.ug.sdk.share.api.depend;

import com.bytedance.ug.sdk.share.api.callback.GetImageCallback;

public interface IShareImageConfig {
    void getImageBitmap(String imageUrl, GetImageCallback callback);
}
