/*
 * Service contract for user module tasks: account config, BdTuring SDK setup, copying the user
 * model, age gate updates, reporting user and app instance data, and syncing system push
 * permission into the profile.
 */
package com.fenrivel.novel.user.api

import android.app.Activity
import app.account.user.UserUpdateCallback
import com.bytedance.news.common.service.manager.IService
import com.ss.android.TTAccountConfig
import com.fenrivel.novel.user.model.AcctUserModel

/**
 * 用户信息模块
 */
interface IUserService: IService {
    fun ttAccountConfig(): TTAccountConfig?
    fun initBdTuringSDK()
    fun getUserModelCopy(): AcctUserModel
    /**
     * Shorthand for a non-null activity: forwards to the three-argument version with a null
     * UserUpdateCallback and onResult as the update lambda.
     */
    fun gotoSetAndSyncPermission(activity: Activity, onResult: (acceptPushPermission: Boolean) -> Unit) =
        gotoSetAndSyncPermission(activity, null, onResult)
    fun gotoSetAndSyncPermission(activity: Activity?, callback: UserUpdateCallback?, update: ((acceptPushPermission: Boolean) -> Unit)?)

    fun updateUserAgeGate(userModel: AcctUserModel, callback: UserUpdateCallback?)

    fun reportUserInfo()
    fun reportAppInstanceId()

    fun syncSystemPermissionToUserProfile()
}
