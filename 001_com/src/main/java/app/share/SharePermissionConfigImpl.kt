/*
 * Answers the share SDK's permission checks and requests by passing them to PermissionManager.
 * Request results come back through PermissionRequestCallback, which wraps the SDK callback.
 */
package app.share

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bytedance.ug.sdk.share.api.callback.RequestPermissionsCallback
import com.bytedance.ug.sdk.share.api.depend.ISharePermissionConfig
import com.bytedance.ug.sdk.share.api.entity.ShareContent
import permission.PermissionManager

/**
 * 权限处理
 */
class SharePermissionConfigImpl : ISharePermissionConfig {

    override fun hasPermission(activity: Context?, permission: String?): Boolean {
        // A null or empty permission gives false without asking PermissionManager. This check also
        // guarantees that the !! below never sees null.
        if (TextUtils.isEmpty(permission))
            return false
        return PermissionManager.getInstance().hasPermission(activity, permission!!)
    }

    override fun requestPermissions(
        activity: Activity?,
        permission: Array<String>?,
        content: ShareContent?,
        callback: RequestPermissionsCallback?
    ) {
        // When the array is null, no request is made and the callback is never invoked. The
        // content argument is not used.
        permission?.let {
            PermissionManager.getInstance().requestPermissions(
                activity,
                permission,
                PermissionRequestCallback(callback)
            )
        }
    }
}
