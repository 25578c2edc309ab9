/*
 * Keeps a per-user session string made of the user id followed by the current epoch milliseconds,
 * plus a random UUID session id. A session is renewed whenever a different non-empty user id
 * arrives. Once monitoring is on, it is also renewed when the app returns to the foreground at
 * least 30 minutes after it last went to the background. The object's init registers for app state
 * changes and seeds the user id, and monitoring starts only after a first renewal.
 */
package com.bytedance.msdk.util

import logging.AdLogger
import userid.UserIdUtils
import com.bytedance.msdk.core.InternalContainer
import java.util.UUID

/**
 * @description 用于获取和管理用户的 Session。
 * userSession 是 uid + 时间戳。
 * Session 会在用户切换 app 返回前台且距离上一个切后台时间达到 30 分钟时重新生成。
 */
object UserSessionManager {
    private var userSession: String? = null
    private var sessionId: String? = null
    private var userId: String? = null
    private var monitoring = false
    private var backgroundTime: Long? = null

    private val appStateListener = object : AppStateHelper.AppStateListener {
        override fun onForeground() {
            AdLogger.log("MsdkAdUserSessionManager", "onForeground=")
            checkSessionTimeout()
        }
        override fun onBackground() {
            AdLogger.log("MsdkAdUserSessionManager", "onBackground=")
            UserSessionManager.onBackground()
        }
    }

    init {
        registerAppStateListener()
        setUserId(UserIdUtils.getUserId(InternalContainer.getContext()))
    }
    fun registerAppStateListener() {
        AppStateHelper.getInstance().register(appStateListener)
    }

    fun checkSessionTimeout() {
        if (monitoring) {
            val now = System.currentTimeMillis()
            // 30 * 60 * 1000 is 1,800,000 ms, so going to the background at 0 and back to the
            // foreground at 1,800,000 renews, but at 1,799,999 it does not. With no recorded
            // background time nothing renews.
            val timeOut = backgroundTime != null && now - backgroundTime!! >= 30 * 60 * 1000
            if (timeOut) renewSession()
        }
    }

    //生成新的 session
    private fun renewSession() {
        val now = System.currentTimeMillis()
        // Plain string concatenation, so uid "u1" at 1000 ms gives "u11000".
        userSession = userId + now
        sessionId = UUID.randomUUID().toString()
        AdLogger.log("MsdkAdUserSessionManager", "after change, user session: $userSession")
        //监听设置成开
        monitoring = true
    }

    fun onBackground() {
        AdLogger.log("MsdkAdUserSessionManager", "has monitor: $monitoring, enterBGTime: ${System.currentTimeMillis()}")
        if (monitoring) {
            // Background times are recorded only after a session exists, so a timeout is never
            // measured before the first renewal.
            backgroundTime = System.currentTimeMillis()
        }
    }

    @JvmStatic
    fun getUserSession(uid: String): String {
        if (userId != uid) {
            //uid发生变化
            userId = uid
            renewSession()
        }
        AdLogger.log("MsdkAdUserSessionManager", "getUserSession: $userSession")
        // userSession is non-null here because userId is only ever assigned right before
        // renewSession, and uid is non-null, so a matching userId means a session was already
        // generated.
        return userSession as String
    }

    fun setUserId(uid: String?) {
        AdLogger.log("MsdkAdUserSessionManager", "old uid: $userId, new uid: $uid")
        // Null, empty or unchanged ids keep the current session.
        if (uid == null || uid.isEmpty() || uid == userId) return
        userId = uid
        renewSession()
    }
}
