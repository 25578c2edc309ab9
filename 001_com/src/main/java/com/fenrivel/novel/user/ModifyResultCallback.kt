/*
 * Reports the outcome of a profile change to a UserUpdateCallback through an ActionConsumer named
 * for the UI thread. A failure becomes onError with a numeric code, and success becomes
 * onUserUpdated with a user model and the old and new verify status.
 */
package com.fenrivel.novel.user

import app.account.user.UserUpdateCallback
import com.bytedance.rpc.RpcException
import com.fenrivel.novel.rpc.model.ProfileVerifyStatus
import com.fenrivel.novel.user.model.AcctUserModel
import app.error.ApiException2
import app.mainthread.ActionConsumer

class ModifyResultCallback(
    val throwable: Throwable?,
    val callback: UserUpdateCallback?,
    val userModel: AcctUserModel?,
    val verifyStatus: ProfileVerifyStatus?,
    val oldStatus: ProfileVerifyStatus?,
    val acctManager: AcctManager
) : ActionConsumer<String>("callbackModifyResultOnUIThread") {

    override fun run() {
        if (throwable != null) {
            // Only ApiException2 and RpcException provide a code. Any other error is reported as
            // -1, and a null message is sent as an empty string.
            val code = when (throwable) {
                is ApiException2 -> throwable.code
                is RpcException -> throwable.code
                else -> -1
            }
            callback?.onError(code, throwable.message ?: "")
        } else {
            // Without a passed model, a copy from acctManager is used. Null statuses fall back to
            // NotVerify.
            val model = userModel ?: acctManager.getUserModelCopy()
            callback?.onUserUpdated(model, oldStatus ?: ProfileVerifyStatus.NotVerify, verifyStatus ?: ProfileVerifyStatus.NotVerify)
        }
    }
}
