/*
 * Loads share images for the SDK through ImageLoader. The bitmap and the failure paths each reach
 * the SDK callback through their own wrapper.
 */
package app.share

import app.network.response.ImageLoader
import com.bytedance.ug.sdk.share.api.callback.GetImageCallback
import com.bytedance.ug.sdk.share.api.depend.IShareImageConfig

/**
 * 分享 SDK 获取图片的实现，结果通过 callback 回调
 */
class ShareImageConfigImpl : IShareImageConfig {
    override fun getImageBitmap(imageUrl: String?, callback: GetImageCallback?) {
        // A null or empty URL returns at once, so neither wrapper is created and the callback is
        // never invoked.
        if (imageUrl.isNullOrEmpty()) return
        ImageLoader.loadBitmap(imageUrl)
            .subscribe(
                ImageErrorWrapper(ImageCallbackWrapper(callback)),
                ImageErrorWrapper(ImageFailureWrapper(callback)),
            )
    }
}
