package app.share

import android.graphics.Bitmap
import app.network.response.Logger2
import com.bytedance.ug.sdk.share.api.callback.GetImageCallback
import com.bytedance.ug.sdk.share.api.callback.RequestPermissionsCallback
import io.reactivex.functions.Consumer
import permission.PermissionResultListener

/** Hands a loaded image to the share SDK's callback. */
class ImageCallbackWrapper(private val callback: GetImageCallback?) : Consumer<Bitmap> {
    override fun accept(bitmap: Bitmap) {
        callback?.onSuccess(bitmap)
    }
}

/** Tells the share SDK's callback that the image could not be loaded. */
class ImageFailureWrapper(private val callback: GetImageCallback?) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        callback?.onFailed()
    }
}

/** Runs the wrapped consumer; an error thrown by the SDK's callback is logged, not thrown back into the stream. */
class ImageErrorWrapper<T : Any>(private val inner: Consumer<T>) : Consumer<T> {
    override fun accept(value: T) {
        try {
            inner.accept(value)
        } catch (e: Exception) {
            Logger2.e("ShareImageConfig", "image callback failed", e)
        }
    }
}

/** Hands the permission result to the share SDK's callback. */
class PermissionRequestCallback(private val callback: RequestPermissionsCallback?) : PermissionResultListener {
    override fun onGranted() {
        callback?.onGranted()
    }

    override fun onDenied(permission: String) {
        callback?.onDenied(permission)
    }
}
