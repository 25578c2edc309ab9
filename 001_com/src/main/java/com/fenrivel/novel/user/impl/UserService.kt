/*
 * Implements IUserService mostly by delegation. SDK setup and instance-id reporting go to their
 * helpers, and the account config is a new AppAccountConfig on each call. Profile operations cast
 * the registered IAcctManager or IPassportApi to the concrete AcctManager and PassportApi. The
 * only logic of its own keeps the push-allow flag, 1 for enabled and 2 for disabled, in line with
 * the system notification setting.
 */
package com.fenrivel.novel.user.impl

import verify.VerifySdkInitializer
import app.network.response.Logger2
import account.AppAccountConfig
import android.app.Activity
import com.ss.android.TTAccountConfig
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.user.AcctManager
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.IUserService
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.base.IAcctManager
import com.fenrivel.novel.user.model.AcctUserModel
import notification.NotificationUtils
import app.account.user.UserUpdateCallback
import report.AppInstanceIdReporter

class UserService : IUserService {
    override fun initBdTuringSDK() {
        VerifySdkInitializer.init()
    }

    override fun reportAppInstanceId() {
        AppInstanceIdReporter.report()
    }

    override fun ttAccountConfig(): TTAccountConfig {
        val ttAccountConfig = AppAccountConfig()
        return ttAccountConfig

    }

    override fun getUserModelCopy(): AcctUserModel {
        // The cast throws ClassCastException if the registered account service is not an
        // AcctManager.
        return (IAcctManager.getService() as AcctManager).getUserModelCopy()
    }

    override fun reportUserInfo() {
        (IPassportApi.getImpl() as PassportApi).reportUserInfo()
    }

    override fun syncSystemPermissionToUserProfile() {
        val context = BaseApplication.getContext()
        val systemEnable = NotificationUtils.isNotificationEnabled(context) // true 表示系统已授权
        val cachedAllow = IAcctManager.getService().getUserAllowPush()
        // Only 1 counts as enabled, so 2 or any other stored value reads as disabled.
        val serverEnable = cachedAllow == 1.toShort() // 1 表示服务器认为能接收消息

        // A write happens only on a mismatch. For example, with the system on and a cached 2, it
        // writes 1; with the system off and a cached 0, both sides are false and nothing is
        // written.
        if (systemEnable != serverEnable) {
            // 以系统授权状态为准：已授权同步为 1，未授权同步为 2
            val allow: Short = if (systemEnable) 1 else 2
            Logger2.i("NotificationUtils", "syncSystemPermissionToUserProfile -> systemEnable=$systemEnable appEnable=$serverEnable")
            (IAcctManager.getService() as AcctManager).setUserAllowPush(allow, null)
        }
    }

    override fun gotoSetAndSyncPermission(
        activity: Activity?,
        callback: UserUpdateCallback?,
        function: ((Boolean) -> Unit)?
    ) {
        // The enabled state is written to the user profile and also passed to function when given.
        NotificationUtils.openNotificationSettings(activity) { enabled ->
            val allow: Short = if (enabled) 1 else 2
            (IAcctManager.getService() as AcctManager).setUserAllowPush(allow, callback)
            // function is invoked once setUserAllowPush returns, whatever the outcome of that
            // update; callback is the only hook handed to the account update itself.
            function?.invoke(enabled)
        }
    }

    override fun updateUserAgeGate(
        data: AcctUserModel,
        callback: UserUpdateCallback?
    ) {
        (IAcctManager.getService() as AcctManager).updateUserAgeGate(data, callback)
    }
}
