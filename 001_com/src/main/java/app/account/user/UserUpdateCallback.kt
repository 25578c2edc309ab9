/*
 * Reports a user model update with the verify status before and after it, or a failure as a code
 * and message.
 */
package app.account.user

import com.fenrivel.novel.rpc.model.ProfileVerifyStatus
import com.fenrivel.novel.user.model.AcctUserModel

interface UserUpdateCallback {
    fun onUserUpdated(
        newModel: AcctUserModel,
        oldStatus: ProfileVerifyStatus,
        newStatus: ProfileVerifyStatus,
    )
    // 用户信息更新失败
    fun onError(errorCode: Int, errorMessage: String)
}
