/*
 * Declares the One Tap login service. get() asks ServiceManager for the registered implementation
 * on every call.
 */
package com.fenrivel.novel.user.login.api

import android.app.Activity
import android.content.Intent
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import onetap.OneTapLoginRequest
import onetap.OneTapLoginResultCallback
import onetap.OneTapRequestCallback

/**
 * Google One Tap sign-in: its panel, its throttling and its result.
 */
interface IOneTapLoginHelper : IService {
    fun clearLocalData()

    fun tryStartOnetapLogin(request: OneTapLoginRequest)

    fun checkOneTapTimeInterval(isMine: Boolean = false): Boolean

    /**
     * When a LoginCallback is passed as callback, it opens the page's login route if onError
     * reports that the panel cannot show.
     */
    fun tryRequestOneTapLogin(
        activity: Activity?,
        requestScene: String,
        requestCode: Int,
        callback: OneTapRequestCallback?,
        isMine: Boolean = false,
        map: Map<String, Any?>? = null
    )

    /**
     * OneTapResultListener calls this with a null targetName, isMine false and isFullScreen true
     * once the panel's activity result arrives.
     */
    fun handleOneTapIntentResult(
        targetName: String?,
        scene: String,
        isMine: Boolean,
        activity: Activity?,
        data: Intent?,
        callback: OneTapLoginResultCallback?,
        isFullScreen: Boolean,
        reportParams: Map<String, Any?>?
    )

    companion object {
        fun get(): IOneTapLoginHelper = ServiceManager.getService(IOneTapLoginHelper::class.java)
    }
}
